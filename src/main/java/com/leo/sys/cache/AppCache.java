package com.leo.sys.cache;

import android.util.LruCache;

public class AppCache {

    static LruCache<String, Object> lruCache;

    public static void instanceCache() {
        // The limit is taken in kilobytes, but sizeOf is not overridden, so each entry counts as one
        // unit: a heap of 256 MiB gives 262144, and the cache holds up to one eighth, 32768 entries.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        lruCache = new LruCache<>(cacheSize);
    }

    /**
     * instanceCache must run first, or lruCache is null and every call here throws.
     */
    public static void save(String key, Object data) {
        lruCache.put(key, data);
    }

    public static Object get(String key) {
        return lruCache.get(key);
    }

    public static void cleanCache(String key) {
        lruCache.remove(key);
    }

    public static void cleanCache() {
        lruCache.evictAll();
    }
}
