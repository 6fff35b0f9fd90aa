/*
 * Shared string map for the reader's components, for example the token that
 * LicenseUtils.refreshState stores under "token".
 */
package com.tencent.tbs.ug.component;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Process-wide key/value store shared by the reader's components; kept in memory only.
 */
public class ComponentStore {

    private static final ComponentStore INSTANCE = new ComponentStore();
    /**
     * ConcurrentHashMap lets several threads read and write; it rejects null, so a null key or a
     * null value makes these methods throw NullPointerException.
     */
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static ComponentStore getInstance() {
        return INSTANCE;
    }

    public String getString(String key, String defaultVal) {
        return values.getOrDefault(key, defaultVal);
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }
}
