/*
 * clearWebViewCache deletes two WebView databases and three candidate cache directories under the
 * app cache dir. getCacheSize sums those same directories through FileUtils.getDirLength, so the
 * two methods cover the same places. Both reach the context through AppContext.appContext.
 */
package com.leo.sys.utils;

import android.content.Context;

import com.leo.sys.base.AppContext;

import java.io.File;
import java.util.Locale;

/**
 * The WebView's cache: its cache directories under the app cache dir and its cache databases.
 */
public class WebCacheUtil {

    private static File[] cacheDirs() {
        Context context = AppContext.appContext;
        // Lists candidate locations; ones that do not exist add 0 to the size and are skipped by
        // delete.
        return new File[]{new File(context.getCacheDir(), "WebView"),
                new File(context.getCacheDir(), "org.chromium.android_webview"),
                new File(context.getCacheDir(), "webviewCache")};
    }

    public static void clearWebViewCache() {
        Context context = AppContext.appContext;
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
        for (File dir : cacheDirs()) {
            delete(dir);
        }
    }

    public static long getCacheSize() {
        long size = 0;
        for (File dir : cacheDirs()) {
            size += FileUtils.getDirLength(dir);
        }
        return size;
    }

    /**
     * Formats a byte count, e.g. 512 gives "0.50K" and 3145728 gives "3.00M".
     */
    public static String bytes2kb(long bytes) {
        // Switches to M at 1 MiB and above; just below that, 1048575 gives "1024.00K".
        double mb = bytes / (1024.0 * 1024.0);
        if (mb >= 1) {
            return String.format(Locale.US, "%.2fM", mb);
        }
        return String.format(Locale.US, "%.2fK", bytes / 1024.0);
    }

    private static void delete(File file) {
        // listFiles is null for plain files and missing paths, which ends the recursion there.
        // Children are deleted first because File.delete removes only empty directories.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // The result is ignored, so a path that cannot be deleted is left in place without notice.
        file.delete();
    }
}
