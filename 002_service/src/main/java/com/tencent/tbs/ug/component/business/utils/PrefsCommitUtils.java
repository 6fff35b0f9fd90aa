/*
 * Writes SharedPreferences edits synchronously.
 */
package com.tencent.tbs.ug.component.business.utils;

import android.content.SharedPreferences;

public class PrefsCommitUtils {

    /**
     * Writes the edits at once, so a value is stored before the caller goes on.
     */
    public static void commit(SharedPreferences.Editor editor) {
        // commit blocks until the values are written, unlike apply.
        editor.commit();
    }
}
