/*
 * Byte helpers for slicing and reading numbers out of the license formats.
 */
package com.tencent.mtt.external.reader.utils;

import java.nio.ByteBuffer;
import java.util.Arrays;

public class ByteArrayUtils {

    /**
     * Copies {@code length} bytes from {@code start}; throws when that range is not inside the
     * array.
     */
    public static byte[] subArray(byte[] bytes, int start, int length) {
        // Written as start > bytes.length - length so that start + length cannot overflow; for a
        // 10-byte array, start 8 with length 4 fails because 8 > 6.
        if (start < 0 || length < 0 || start > bytes.length - length) {
            throw new ArrayIndexOutOfBoundsException("range " + start + "+" + length + " outside " + bytes.length);
        }
        return Arrays.copyOfRange(bytes, start, start + length);
    }

    /**
     * Reads 4 bytes as a big-endian int.
     */
    public static int toInt(byte[] bytes) {
        // Only the first 4 bytes are read; a shorter array makes wrap throw
        // IndexOutOfBoundsException.
        return ByteBuffer.wrap(bytes, 0, 4).getInt();
    }
}
