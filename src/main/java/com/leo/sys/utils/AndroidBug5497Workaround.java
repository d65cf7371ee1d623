/*
 * Keeps a view's height equal to the height of the visible window frame plus a stored status bar
 * height, re-checking it on every global layout. assistActivity creates an instance that registers
 * a listener on the view's tree observer, and that listener holds the instance. StatusBarHeight is
 * static and shared by every instance, and is set right after the listener is registered, before
 * any layout callback runs.
 */
package com.leo.sys.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * 由于全屏模式和透明状态栏的影响,监听键盘状态时可能会出现异常,通过此类监听键盘状态,并重新布局界面
 * 直接通过{@link #assistActivity(View, int)}方法用来调用
 * 其中需要一个以windowSoftInputMode="adjustResize"设置的根调节布局,一个状态栏的高度
 */
public class AndroidBug5497Workaround {

    private static int StatusBarHeight;
    private View mViewObserved;//被监听的视图
    private int usableHeightPrevious;//视图变化前的可用高度
    private ViewGroup.LayoutParams frameLayoutParams;//视图的布局参数

    //调用Activity的onCreate()方法中setContentView()之后
    public static void assistActivity(View contentView,int height) {
        new AndroidBug5497Workaround(contentView);
        StatusBarHeight = height;
    }

    private AndroidBug5497Workaround(View contentView) {
        mViewObserved = contentView;
        mViewObserved.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = mViewObserved.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // Acting only on a change matters: requestLayout triggers another global layout, and
        // resizing on every callback would keep scheduling layouts.
        if (usableHeightNow != usableHeightPrevious) {
            frameLayoutParams.height = usableHeightNow;
            mViewObserved.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    //计算视图可视高度
    private int computeUsableHeight() {
        Rect r = new Rect();
        mViewObserved.getWindowVisibleDisplayFrame(r);
        // For a frame with top 72 and bottom 1200 and a status bar height of 72, this returns 1128
        // + 72 = 1200.
        return (r.bottom - r.top) + StatusBarHeight;
    }

}
