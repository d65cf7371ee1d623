/*
 * Builds ARouter navigations from a path and a bundle. The startFmc overloads pack a fragment
 * path, title and bar flag into extras and open Comm.BFA. The startActivity overloads fill in a
 * null context, a null callback or request code -1. They all end in one ARouter
 * build-with-navigate call.
 */
package com.belvivan.common.arouter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.common.base.AppConfig;

/**
 * 路由跳转封装类
 */
public class RouterUtil {
    public static void startFmc(String title,String path){
        startFmc(title,path,false,null);
    }

    public static void startFmc(String title,String path,Bundle bundle){
        startFmc(title,path,false,bundle);
    }

    /**
     * The caller's bundle is nested under AC_BUNDLE rather than merged, and left out when null, so
     * the host then injects a null bundle.
     */
    public static void startFmc(String title,String path,boolean hidBar,Bundle bundle){
        Bundle bd = new Bundle();
        bd.putString(AppConfig.FG_PATH,path);
        bd.putString(AppConfig.AC_TITLE,title);
        bd.putBoolean(AppConfig.HID_BAR,hidBar);
        if(bundle!=null){
            bd.putBundle(AppConfig.AC_BUNDLE,bundle);
        }
        startActivity(PathConfig.Comm.BFA,bd);
    }

    public static void startActivity(String path) {
        startActivity(path, null);
    }

    public static void startActivity(String path, Bundle bundle) {
        startActivity(null, path, bundle);
    }

    public static void startActivity(Context context, String path, Bundle bundle) {
        startActivity(context, path, bundle, null);
    }

    public static void startActivity(Context context, String path, Bundle bundle, NavigationCallback callback) {
        // An Activity goes to the request-code overload with -1, which ARouter treats as no result
        // wanted; any other context, including null, navigates without one.
        if (context instanceof Activity) {
            startActivity((Activity) context, path, bundle, -1, callback);
        } else {
            ARouter.getInstance().build(path).with(bundle).navigation(context, callback);
        }
    }

    public static void startActivity(Activity context, String path, Bundle bundle, int requestCode, NavigationCallback callback) {
        ARouter.getInstance().build(path).with(bundle).navigation(context, requestCode, callback);
    }
}
