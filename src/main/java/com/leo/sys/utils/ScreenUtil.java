package com.leo.sys.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Density adaptation: each activity gets a density that makes the screen's shorter side
 * DESIGN_WIDTH dp wide, with the user's font scale kept.
 */
public class ScreenUtil {

    private static final float DESIGN_WIDTH = 360f;

    public static void setDefault(Activity activity) {
        DisplayMetrics system = Resources.getSystem().getDisplayMetrics();
        int shortSide = Math.min(system.widthPixels, system.heightPixels);
        // Skips invalid metrics; a zero system density would break the font-scale division.
        if (shortSide <= 0 || system.density <= 0) return;
        // A 1080 px short side gives density 3.0 and densityDpi 480.
        float density = shortSide / DESIGN_WIDTH;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        metrics.density = density;
        // Keeps the user's font scale, the ratio of system scaledDensity to density, such as 1.15.
        metrics.scaledDensity = density * (system.scaledDensity / system.density);
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
