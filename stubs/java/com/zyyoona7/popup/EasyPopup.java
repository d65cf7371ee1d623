/*
 * STAND-IN (stubs/): a small working replacement for EasyPopup (com.zyyoona7.popup), which no
 * registry serves: a PopupWindow placed beside an anchor view. Written from the app's calls; only
 * the members the app uses.
 */
package com.zyyoona7.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.LayoutRes;

/** A popup of a layout, dismissed by a touch outside it. */
public class EasyPopup {
    /** yGravity: where the popup goes vertically against the anchor. */
    private static final int CENTER = 0;
    private static final int ABOVE = 1;
    private static final int BELOW = 2;
    private static final int ALIGN_TOP = 3;
    private static final int ALIGN_BOTTOM = 4;
    /** xGravity: where the popup goes horizontally against the anchor (0 is CENTER too). */
    private static final int LEFT = 1;
    private static final int RIGHT = 2;
    private static final int ALIGN_LEFT = 3;
    private static final int ALIGN_RIGHT = 4;

    private View contentView;
    private PopupWindow popupWindow;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContentView(Context context, @LayoutRes int layoutId) {
        contentView = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
        return this;
    }

    public EasyPopup apply() {
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int viewId) {
        return (T) contentView.findViewById(viewId);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /** Places the popup against anchor by yGravity and xGravity, then moves it by (x, y). */
    public void showAtAnchorView(View anchor, int yGravity, int xGravity, int x, int y) {
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        // offsets from the anchor's bottom-left corner, where showAsDropDown puts the popup
        int yOff;
        switch (yGravity) {
            case ABOVE:
                yOff = -(anchor.getHeight() + height);
                break;
            case BELOW:
                yOff = 0;
                break;
            case ALIGN_TOP:
                yOff = -anchor.getHeight();
                break;
            case ALIGN_BOTTOM:
                yOff = -height;
                break;
            case CENTER:
            default:
                yOff = -(anchor.getHeight() + height) / 2;
        }
        int xOff;
        switch (xGravity) {
            case LEFT:
                xOff = -width;
                break;
            case RIGHT:
                xOff = anchor.getWidth();
                break;
            case ALIGN_LEFT:
                xOff = 0;
                break;
            case ALIGN_RIGHT:
                xOff = anchor.getWidth() - width;
                break;
            case CENTER:
            default:
                xOff = (anchor.getWidth() - width) / 2;
        }
        popupWindow.showAsDropDown(anchor, xOff + x, yOff + y, Gravity.NO_GRAVITY);
    }
}
