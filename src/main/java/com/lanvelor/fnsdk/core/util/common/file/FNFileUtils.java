/*
 * Two blocking file helpers: one writes a string as UTF-8 to an absolute path after creating any
 * missing parent folders, and the other reads a whole file into a string in a named charset.
 */
package com.lanvelor.fnsdk.core.util.common.file;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FNFileUtils {

    /** Writes content (UTF-8) to absPath, making its folders; replaces an existing file. */
    public static void writeStrToFile(Context context, String absPath, String content) throws IOException {
        File file = new File(absPath);
        File dir = file.getParentFile();
        // Fails early when the parent folder is missing and can't be made; a bare file name has no
        // parent and skips the check.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // A null content writes an empty file instead of throwing.
            out.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
        }
    }

    public static String readTxtContentByFile(String path, String charset) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies 4 KB at a time until read returns -1, so the whole file is held in memory
            // before it is decoded.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString(charset);
        }
    }
}
