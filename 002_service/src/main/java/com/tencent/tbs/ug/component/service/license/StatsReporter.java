/*
 * One shared instance counts each stat code in SharedPreferences; init must run before record,
 * because prefs is null until then.
 */
package com.tencent.tbs.ug.component.service.license;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tbs.ug.component.business.utils.PrefsCommitUtils;

/**
 * Counts how often each stat code occurred, in the "reader_lc_stats" preferences.
 */
public class StatsReporter {

    public static final String PREFS_NAME = "reader_lc_stats";
    private static final StatsReporter INSTANCE = new StatsReporter();
    private SharedPreferences prefs;

    public static StatsReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context ctx) {
        prefs = ctx.getSharedPreferences(PREFS_NAME, 0);
    }

    public void record(int code) {
        String key = String.valueOf(code);
        // The key is the code as decimal text, so code 203 is stored under "203"; its first record
        // reads the default 0 and stores 1.
        PrefsCommitUtils.commit(prefs.edit().putInt(key, prefs.getInt(key, 0) + 1));
    }
}
