/*
 * Common entry point for license checks, one verify call per key.
 */
package com.tencent.tbs.ug.component.service.license;

/**
 * Checks a license key and reports the result to its {@link LicenseCallback}.
 */
public interface LicenseChecker {
    void verify(String key);
}
