package com.leo.sys.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Copies the stream into the file, creating its parent directories; both streams are closed.
     * Returns false when writing fails.
     */
    public static boolean writeFileFromIS(File file, InputStream is, boolean append) {
        if (file == null || is == null) return false;
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        // Both streams are in the resource list, so the caller's stream is closed even when
        // writing fails. With append false, an existing file is truncated.
        try (InputStream in = is; OutputStream out = new FileOutputStream(file, append)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Total size in bytes of the files under dir; 0 when dir is not a directory.
     */
    public static long getDirLength(File dir) {
        if (dir == null || !dir.isDirectory()) return 0;
        long length = 0;
        // listFiles may return null; that directory then counts as 0.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Recurses into subdirectories; a.txt of 100 bytes plus sub/b.txt of 50 bytes
                // gives 150.
                length += file.isDirectory() ? getDirLength(file) : file.length();
            }
        }
        return length;
    }
}
