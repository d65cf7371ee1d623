/*
 * STAND-IN (stubs/): a small working replacement for ImmersionBar 2.x (com.gyf.barlibrary), which
 * no registry serves. It sets the window flags itself. Written from the app's calls; only the
 * members the app uses.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

/**
 * Makes the status bar transparent with the content drawn under it. A dark font uses the light
 * status bar flag (API 23+); below that, black at the given alpha is blended into the bar so that
 * the white icons stay readable.
 */
public class ImmersionBar {
    private Activity activity;
    private boolean darkFont;
    private float darkFontAlpha;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** The bar of the fragment's activity. */
    public static ImmersionBar with(Fragment fragment) {
        return new ImmersionBar(fragment.getActivity());
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        this.darkFont = isDarkFont;
        this.darkFontAlpha = alpha;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        int color = Color.TRANSPARENT;
        if (darkFont) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                color = ColorUtils.blendARGB(Color.TRANSPARENT, Color.BLACK, darkFontAlpha);
            }
        }
        // This call needs API 21, and this stub has no API 19 path. ImmersionBar instead makes the
        // status bar translucent there.
        window.setStatusBarColor(color);
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** Lets go of the activity. */
    public void destroy() {
        activity = null;
    }
}
