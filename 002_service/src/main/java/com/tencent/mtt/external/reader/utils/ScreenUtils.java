/*
 * Reads the current orientation from the context's resources.
 */
package com.tencent.mtt.external.reader.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * The current orientation: Configuration.ORIENTATION_PORTRAIT (1) or ORIENTATION_LANDSCAPE (2).
     */
    public static int getScreenMode(Context context) {
        // May also be ORIENTATION_UNDEFINED (0) when no orientation is set.
        return context.getResources().getConfiguration().orientation;
    }
}
