/*
 * STAND-IN (stubs/): a small working replacement for NineGridView (com.lzy.ninegrid), which no
 * registry serves. Written from the app's calls; only the members the app uses.
 */
package com.lzy.ninegrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Holds the app's image loader, which the preview screen uses to show each picture. */
public class NineGridView {

    private static ImageLoader imageLoader;

    public static void setImageLoader(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public interface ImageLoader {
        void onDisplayImage(Context context, ImageView imageView, String url);

        Bitmap getCacheImage(String url);
    }
}
