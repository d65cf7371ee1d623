/*
 * Static accessors for device facts from android.os.Build and the secure settings. getAndroidID
 * reads through AppContext.appContext, so the Application must have started first.
 */
package com.leo.sys.utils;

import android.os.Build;
import android.provider.Settings;

import com.leo.sys.base.AppContext;

public class DeviceUtils {

    public static String getAndroidID() {
        return Settings.Secure.getString(AppContext.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        // A null model gives ""; otherwise the value comes back trimmed.
        return Build.MODEL == null ? "" : Build.MODEL.trim();
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
