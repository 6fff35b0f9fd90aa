/*
 * Immutable value holding the two numbers that LicenseUtils.parseResponse reads from a response
 * header.
 */
package com.tencent.tbs.ug.component.service.license;

/**
 * Header of the license server's response: its error code, and the header's length in bytes.
 */
public class LicenseResponse {

    private final int errorCode;
    private final int headerLength;

    public LicenseResponse(int errorCode, int headerLength) {
        this.errorCode = errorCode;
        this.headerLength = headerLength;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getHeaderLength() {
        return headerLength;
    }
}
