package com.leo.sys.base;

import android.app.Application;
import android.content.Context;

import com.leo.sys.utils.AppUtils;

/**
 * Base Application: keeps the application context for the utilities and the log switch, which a
 * subclass sets before or after calling super.onCreate().
 */
public class AppContext extends Application {

    public static Context appContext;
    /**
     * Starts false, so LogUtil stays silent until a subclass turns it on.
     */
    public static boolean LOG_SHOW;

    @Override
    public void onCreate() {
        super.onCreate();
        // AppUtils and other helpers read this static, so it is set before init.
        appContext = this;
        AppUtils.init(this);
    }
}
