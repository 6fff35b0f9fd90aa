/*
 * Wraps a private SharedPreferences file named reader_lc_settings behind a lazily created shared
 * instance. Each write opens a fresh editor, which PrefsCommitUtils commits. The offline checker
 * reads the registered key lck from it, and IncrementReporter keeps its pending count under
 * KEY_CUC.
 */
package com.tencent.tbs.ug.component.service.license;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tbs.ug.component.business.utils.PrefsCommitUtils;

public class LicenseSettings {

    public static final String PREFS_NAME = "reader_lc_settings";
    private static LicenseSettings instance;
    private SharedPreferences prefs = null;
    public static final String KEY_CUC = "cuc";
    protected SharedPreferences.Editor editor;

    public LicenseSettings(Context ctx) {
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = ctx.getSharedPreferences(PREFS_NAME, 0);
        editor = prefs.edit();
    }

    /**
     * The first context passed creates the instance; contexts passed later are ignored.
     */
    public static LicenseSettings getInstance(Context ctx) {
        if (instance == null) {
            instance = new LicenseSettings(ctx);
        }
        return instance;
    }

    public void putString2(String key, String value) {
        PrefsCommitUtils.commit(prefs.edit().putString(key, value));
    }

    public void putBoolean2(String key, boolean value) {
        PrefsCommitUtils.commit(prefs.edit().putBoolean(key, value));
    }

    public void putInt2(String key, int value) {
        PrefsCommitUtils.commit(prefs.edit().putInt(key, value));
    }

    public String getString(String key, String defaultVal) {
        return prefs.getString(key, defaultVal);
    }

    public boolean getBoolean(String key, boolean defaultVal) {
        return prefs.getBoolean(key, defaultVal);
    }

    public int getInt(String key, int defaultVal) {
        return prefs.getInt(key, defaultVal);
    }

    public void removeKey(String key) {
        PrefsCommitUtils.commit(prefs.edit().remove(key));
    }
}
