/*
 * Adapts the app's image loading to NineGridView: each display request is passed to
 * AppImageLoader.displayImage with the same context, view and URL, and cached-bitmap lookup always
 * returns null.
 */
package com.belvivan.common.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.leo.sys.photo.AppImageLoader;
import com.lzy.ninegrid.NineGridView;

public class GlidImageLoader implements NineGridView.ImageLoader {
    @Override
    public void onDisplayImage(Context context, ImageView imageView, String url) {
        AppImageLoader.displayImage(context,imageView,url);
    }

    @Override
    public Bitmap getCacheImage(String url) {
        //不提供缓存的缩略图
        return null;
    }
}
