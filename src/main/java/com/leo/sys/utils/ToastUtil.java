/*
 * Short toasts through the application context or a given one; showCenter places the toast in the
 * middle of the screen.
 */
package com.leo.sys.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import com.leo.sys.base.AppContext;

public class ToastUtil {

    public static void show(Object message) {
        // Takes any object through String.valueOf, so a null message shows "null".
        Toast.makeText(AppContext.appContext, String.valueOf(message), Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showCenter(String message) {
        Toast toast = Toast.makeText(AppContext.appContext, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
