/*
 * Verbose and error logging under one tag. Each call is skipped unless AppContext.LOG_SHOW is
 * true.
 */
package com.leo.sys.utils;

import android.util.Log;

import com.leo.sys.base.AppContext;

/**
 * Logs only while AppContext.LOG_SHOW is on.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void v(String msg) {
        // String.valueOf turns a null message into "null".
        if (AppContext.LOG_SHOW) Log.v(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (AppContext.LOG_SHOW) Log.e(TAG, String.valueOf(msg));
    }
}
