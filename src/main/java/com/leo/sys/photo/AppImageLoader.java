/*
 * Loads images into ImageView instances through Glide, from any source object Glide accepts, with
 * variants for disk caching, a fallback drawable, rounded-corner transforms and sizing the view
 * from the image's aspect ratio. getDefaultPic turns a type constant into the drawable resource
 * used as placeholder or error image. displayFitXy and displayHalfX route the loaded bitmap, the
 * placeholder and the error drawable through drawableToBitmap and a local setImageBitmap, which
 * sizes the view before showing the bitmap. convertToRoundedCorner is a standalone bitmap helper.
 */
package com.leo.sys.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.leo.sys.R;
import com.leo.sys.utils.ScreenUtils;

/**
 * 图片加载工具类
 */
public class AppImageLoader {

    public static void loadImage(Context context, ImageView iv, Object object) {
        // A null context returns without starting a request, because Glide.with needs a context to
        // bind the load to.
        if (context == null) return;
        Glide.with(context)
                .load(object)
                .into(iv);
    }



    public static void displayHeaderImage(Context context, ImageView imageView, Object url) {
        if (context == null) return;
        // ALL keeps both the original data and the resized result in the disk cache; a failed load
        // shows the user-default icon.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(getDefaultPic(USER_HEADER_DEFAULT_ICON)).into(imageView);
    }

    public static void displayImage(final Context context, final ImageView imageView, Object object) {
        if (context == null) return;
        // SOURCE caches only the original data; the anonymous target puts the finished drawable
        // into the view itself instead of letting Glide target the view directly.
        Glide.with(context).load(object).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(getDefaultPic(CAR_DEFAULT_ICON)).into(new SimpleTarget<GlideDrawable>() {

            @Override
            public void onResourceReady(GlideDrawable drawable,
                                        GlideAnimation<? super GlideDrawable> animation) {
                imageView.setImageDrawable(drawable);

            }
        });
    }


    /**
     * CenterCrop runs first and fills the target frame, then GlideRoundTransform is applied to
     * that cropped bitmap with the argument 5; this method has no null-context check.
     */
    public static void displayRoundImageView(final Context context, final ImageView imageView, Object object) {
        Glide.with(context)
                .load(object)
                .transform(new BitmapTransformation[]{new CenterCrop(context),new GlideRoundTransform(context,5)})
                .into(imageView);

    }

    /**
     * FitCenter scales the whole image to fit without cropping before the rounding transform,
     * which receives 6 here.
     */
    public static void displayRoundImageViewNoCrop(final Context context, final ImageView imageView, Object object) {
        Glide.with(context)
                .load(object)
                .transform(new BitmapTransformation[]{new FitCenter(context),new GlideRoundTransform(context,6)})
                .into(imageView);

    }

    /**
     * Only USER_HEADER_DEFAULT_ICON gets its own branch in getDefaultPic; the other two constants
     * share a resource.
     */
    private static int USER_HEADER_DEFAULT_ICON = 0;
    private static int CAR_DEFAULT_ICON = 1;
    private static int DETAIL_DEFAULT_ICON = 2;

    /**
     * Type 0 gives ic_userdefault and any other value gives home_defaule_icon, so in displayFitXy
     * the placeholder (type 1) and the error image (type 2) resolve to the same drawable.
     */
    public static int getDefaultPic(int type) {
        int resId;
        if (type == USER_HEADER_DEFAULT_ICON) {
            resId = R.drawable.ic_userdefault;
        }else{
           resId = R.drawable.home_defaule_icon;
        }
        return resId;
    }


    public static void displayFitXy(final Context context, Object object, final ImageView imageView) {
        Glide.with(context).load(object)
                .asBitmap()
                .placeholder(getDefaultPic(CAR_DEFAULT_ICON))
                .error(getDefaultPic(DETAIL_DEFAULT_ICON))
                .into(new SimpleTarget<Bitmap>(SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL) {

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        // The placeholder is turned into a bitmap so it goes through the same
                        // sizing as the real image.
                        setImageBitmap(drawableToBitmap(placeholder));
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        setImageBitmap(drawableToBitmap(errorDrawable));
                    }


                    private void setImageBitmap(Bitmap bitmap) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Multiplying before dividing keeps integer precision: for a
                        // 1080-pixel-wide screen and a 600x400 bitmap, 1080*400/600 gives 720; the
                        // bitmap width must be nonzero.
                        int finalHeight = ScreenUtils.getScreenWidth(context) * height / width;
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        params.height = finalHeight;
                        params.width = ScreenUtils.getScreenWidth(context);
                        imageView.setImageBitmap(bitmap);
                    }


                });
    }
    /**
     * The bitmap takes the drawable's intrinsic size, so both dimensions must be positive or
     * createBitmap throws; ARGB_8888 keeps the alpha channel for non-opaque drawables, while
     * RGB_565 is used for opaque ones.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must be set before drawing, since a drawable only paints inside its bounds and
        // would otherwise leave the bitmap blank.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Works like displayFitXy, but the view is half the screen wide while its height still follows
     * the full screen width.
     */
    public static void displayHalfX(final Context context, Object object, final ImageView imageView) {
        Glide.with(context).load(object)
                .asBitmap()
                .placeholder(getDefaultPic(CAR_DEFAULT_ICON))
                .error(getDefaultPic(DETAIL_DEFAULT_ICON))
                .into(new SimpleTarget<Bitmap>(SimpleTarget.SIZE_ORIGINAL, SimpleTarget.SIZE_ORIGINAL) {

                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                        setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        setImageBitmap(drawableToBitmap(placeholder));
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        setImageBitmap(drawableToBitmap(errorDrawable));
                    }


                    private void setImageBitmap(Bitmap bitmap) {
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // With a 1080-pixel screen and a 600x400 bitmap this gives a height of 720
                        // and a width of 540.
                        int finalHeight = ScreenUtils.getScreenWidth(context) * height / width;
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        params.height = finalHeight;
                        params.width = ScreenUtils.getScreenWidth(context)/2;

                        // setLayoutParams applies the edited params and requests a new layout
                        // pass.
                        imageView.setLayoutParams(params);
                        imageView.setImageBitmap(bitmap);
                    }


                });
    }

    // 设置图片圆角
    public static Bitmap convertToRoundedCorner(Bitmap bitmap, float roundPx) {
        // ARGB_8888 is needed so the cut-away corners can stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent, so only the rounded shape drawn next becomes
        // opaque.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        // The rounded rectangle acts as a mask; with SRC_IN only its coverage matters, not its
        // grey color.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
        // SRC_IN keeps the source bitmap's pixels only where the mask was drawn, cutting off the
        // corners outside the rounded rectangle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

}
