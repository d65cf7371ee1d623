package com.belvivan.appcredit.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a view, as it is laid out on screen, into a bitmap.
 */
public class Snapshot {
    private final View view;

    public Snapshot(View view) {
        this.view = view;
    }

    public Bitmap apply() {
        // A view that is not laid out yet has width or height 0, and createBitmap then throws
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
