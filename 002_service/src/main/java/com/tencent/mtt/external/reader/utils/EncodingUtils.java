/*
 * Converts between bytes and the single-line Base64 text used in license storage.
 */
package com.tencent.mtt.external.reader.utils;

import android.util.Base64;

/**
 * Base64 for the license strings and keys.
 */
public class EncodingUtils {

    /**
     * Charset name used whenever license bytes become text.
     */
    public static final String CHARSET = "UTF-8";

    public static String encode(byte[] bytes) {
        // NO_WRAP keeps the output on one line.
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.NO_WRAP);
    }
}
