package com.leo.sys.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.leo.sys.base.AppContext;

import java.io.File;

/**
 * App facts from the package manager. UMENG_CHANNEL is the manifest meta-data UMENG_CHANNEL, read
 * by init, which AppContext.onCreate calls; it is "" until then or when the meta-data is absent.
 */
public class AppUtils {

    public static String UMENG_CHANNEL = "";

    public static void init(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key leaves the channel "". A non-string value goes
            // through toString().
            Object channel = info.metaData == null ? null : info.metaData.get("UMENG_CHANNEL");
            UMENG_CHANNEL = channel == null ? "" : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            UMENG_CHANNEL = "";
        }
    }

    public static String getAppPackageName() {
        // Needs AppContext.onCreate to have run; appContext is null before that.
        return AppContext.appContext.getPackageName();
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        // -1 when the package info cannot be read; the version name is "" then.
        return info == null ? -1 : info.versionCode;
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    /**
     * Opens the system installer for the APK at path; from Android 7 on the file goes through the
     * FileProvider with the given authority.
     */
    public static void installApp(String path, String authority) {
        File file = new File(path);
        Context context = AppContext.appContext;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        // From Android 7, file URIs may not be passed to other apps. The authority must match a
        // provider declared in the manifest.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, authority, file);
            // The installer reads the content URI only through this grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Required because appContext is not an activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static PackageInfo getPackageInfo() {
        try {
            return AppContext.appContext.getPackageManager().getPackageInfo(getAppPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
