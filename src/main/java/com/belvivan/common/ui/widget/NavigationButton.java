/*
 * Builds an icon over a title in code, and init then fills in the icon, the title text and the
 * page class. The page fragment is only held here, stored through setFragment. getTag gives the
 * class name.
 */
package com.belvivan.common.ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;

/**
 * Bottom navigation tab: icon over title. It keeps the class of its page and, once made, the page
 * fragment, whose tag is the class name. Selection reaches icon and title, so state-list drawables
 * and the title colour follow it.
 */
public class NavigationButton extends LinearLayout {

    private final ImageView iconView;
    private final TextView titleView;
    /**
     * Null until init is called, and getTag returns null until then.
     */
    private Class<?> clx;
    /**
     * Starts null and changes only through setFragment; nothing in this class creates the
     * fragment.
     */
    private Fragment fragment;

    public NavigationButton(Context context) {
        this(context, null);
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        iconView = new ImageView(context);
        // The icon is 24dp, for example 72px at density 3.
        int size = (int) (24 * density);
        addView(iconView, new LayoutParams(size, size));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        // The first state set that matches wins. Selected gives #5377FD, and the empty set catches
        // every other state as #999999.
        titleView.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{Color.parseColor("#5377FD"), Color.parseColor("#999999")}));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (2 * density);
        addView(titleView, lp);
    }

    public void init(@DrawableRes int icon, @StringRes int text, Class<?> clx) {
        iconView.setImageResource(icon);
        titleView.setText(text);
        this.clx = clx;
    }

    public Class<?> getClx() {
        return clx;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * This overrides View.getTag to derive the tag from the page class, so a tag set through
     * setTag is never returned here.
     */
    @Override
    public String getTag() {
        return clx == null ? null : clx.getName();
    }
}
