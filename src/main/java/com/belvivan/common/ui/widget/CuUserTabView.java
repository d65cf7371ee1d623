/*
 * Builds the row in code. The constructor sizes it from the screen density, reads the title from
 * the tabTitle attribute, and adds three text views in order: the weighted title, the right text
 * and a ">" arrow. After that only the right text can change, through setRightText.
 */
package com.belvivan.common.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvivan.common.R;

/**
 * Settings row: title (attribute tabTitle) on the left, then a right-hand text and an arrow.
 */
public class CuUserTabView extends LinearLayout {

    private final TextView rightText;

    public CuUserTabView(Context context) {
        this(context, null);
    }

    public CuUserTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        // density turns dp into pixels. For example, density 3 gives a 150px minimum height and
        // 45px side padding.
        setMinimumHeight((int) (50 * density));
        int padding = (int) (15 * density);
        setPadding(padding, 0, padding, 0);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CuUserTabView);
        String title = a.getString(R.styleable.CuUserTabView_tabTitle);
        // The TypedArray is recycled once the title is read. A missing attribute leaves the title
        // null and the title view empty.
        a.recycle();

        TextView titleView = text(context, title, 15, "#333333");
        // Zero width with weight 1 makes the title take all the space left by the right text and
        // the arrow, which pushes those two to the end of the row.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // This starts empty and is the only view kept in a field, since it is the only one that
        // changes later.
        rightText = text(context, null, 14, "#999999");
        addView(rightText);
        TextView arrow = text(context, ">", 14, "#999999");
        arrow.setPadding((int) (8 * density), 0, 0, 0);
        addView(arrow);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }

    /**
     * The size is in sp, and the colour must be a form Color.parseColor accepts, such as #RRGGBB,
     * or it throws.
     */
    private static TextView text(Context context, String text, int sp, String color) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(Color.parseColor(color));
        return tv;
    }
}
