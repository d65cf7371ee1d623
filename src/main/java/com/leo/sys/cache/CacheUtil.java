/*
 * A two-level cache for strings and Serializable values. Writes go to AppCache in memory and,
 * unless saveToDisk is false, to a disk cache. Reads try memory first and fall back to disk.
 * AppCache.instanceCache must run before any call, because AppCache's lruCache is null until then.
 */
package com.leo.sys.cache;

import android.text.TextUtils;

import com.leo.sys.base.AppContext;
import com.leo.sys.utils.FileUtils;
import com.leo.sys.utils.WebCacheUtil;

import java.io.Serializable;

public class CacheUtil {

    static DiskLruCacheHelper diskLruCacheHelper = new DiskLruCacheHelper(AppContext.appContext);


    public static String getString(String key) {
        String result = (String) AppCache.get(key);
        // An empty string in memory also falls through to disk, and a value found on disk is not
        // copied back into memory.
        if(TextUtils.isEmpty(result)){
            result = diskLruCacheHelper.getAsString(key);
        }
        return result;
    }

    public static void saveString(String key, String value) {
        saveString(key, value, true);
    }

    public static void saveSerializable(String key, Serializable value) {
        saveSerializable(key, value, true);
    }

    public static void saveSerializable(String key, Serializable value, boolean saveToDisk) {
        AppCache.save(key, value);
        if (saveToDisk) {
            diskLruCacheHelper.put(key, value);
        }
    }

    public static <T> T getSerializable(String key) {
        // The cast is unchecked, so a mismatched T fails with ClassCastException only where the
        // caller assigns the result.
        T result = (T) AppCache.get(key);
        if (result == null) {
            result = diskLruCacheHelper.getAsSerializable(key);
        }
        return result;
    }


    public static void saveString(String key, String value, boolean saveToDisk) {
        AppCache.save(key, value);
        if (saveToDisk) {
            diskLruCacheHelper.put(key, value);
        }
    }

    public static void cleanAll() {
        // This clears only what WebCacheUtil removes; entries in AppCache and on disk stay.
        WebCacheUtil.clearWebViewCache();
    }

    public static String getCacheSize() {
        long fileSize = WebCacheUtil.getCacheSize();
        // The total is the web cache bytes plus the disk cache directory length, formatted by
        // bytes2kb.
        fileSize = fileSize + FileUtils.getDirLength(diskLruCacheHelper.getDirectory());
        return WebCacheUtil.bytes2kb(fileSize);
    }
}
