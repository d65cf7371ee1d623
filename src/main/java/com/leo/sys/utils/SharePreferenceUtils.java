/*
 * Saves and reads strings, booleans and longs in the private preferences file app_preferences
 * through AppContext.appContext. Writes use apply, so they reach disk later, but reads in the same
 * process see the new value at once.
 */
package com.leo.sys.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.leo.sys.base.AppContext;

/**
 * The app's one preferences file.
 */
public class SharePreferenceUtils {

    private static final String NAME = "app_preferences";

    private static SharedPreferences sp() {
        // Fetched on every call, which needs the Application to have set appContext first.
        return AppContext.appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void save(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    /**
     * A null value is stored as false.
     */
    public static void save(String key, Boolean value) {
        // Boolean.TRUE.equals avoids unboxing a null value.
        save(key, Boolean.TRUE.equals(value));
    }

    public static void save(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    /**
     * Returns "" when the key is absent, never null.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static boolean getBoolean(String key) {
        // Absent keys read as false here and as 0 in getLong.
        return sp().getBoolean(key, false);
    }

    public static long getLong(String key) {
        return sp().getLong(key, 0L);
    }
}
