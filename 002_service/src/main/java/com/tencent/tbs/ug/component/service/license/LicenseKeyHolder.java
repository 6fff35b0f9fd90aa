/*
 * Mutable holder for the server's key bytes; the key is null until setKey is called.
 */
package com.tencent.tbs.ug.component.service.license;

/**
 * Holds the 32-byte key (the usage token) that the license server sends with a license.
 */
public class LicenseKeyHolder {

    private byte[] key;

    public void setKey(byte[] bytes) {
        // Keeps the caller's array itself, so later changes to that array show through getKey.
        key = bytes;
    }

    public byte[] getKey() {
        return key;
    }
}
