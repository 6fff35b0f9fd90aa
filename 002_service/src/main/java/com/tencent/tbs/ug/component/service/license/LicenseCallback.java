/*
 * Lets a license check report its outcome to its caller.
 */
package com.tencent.tbs.ug.component.service.license;

/**
 * Result of a license check: success, or failure with a {@link LicenseCode}.
 */
public interface LicenseCallback {
    void onSuccess();

    void onFailure(int code);
}
