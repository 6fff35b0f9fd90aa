/*
 * Reads whole streams into memory and makes sure a file exists before it is written.
 */
package com.tencent.mtt.external.reader.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class IoUtils {

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies n bytes per read until read returns -1; the stream is not closed here, so the
        // caller closes it.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Makes the file's folder and the file, if they are missing; returns whether the file exists.
     */
    public static boolean prepareFile(File file) {
        // The result of mkdirs is ignored; a failure shows up in the exists() result instead.
        file.getParentFile().mkdirs();
        try {
            // createNewFile leaves an existing file and its content as they are.
            file.createNewFile();
        } catch (IOException ignored) {
        }
        return file.exists();
    }
}
