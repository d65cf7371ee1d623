/*
 * Lets a flexbox-laid-out list stop scrolling on demand. While scrollEnabled is false, both scroll
 * checks return false; otherwise they defer to FlexboxLayoutManager.
 */
package com.belvivan.common.ui.widget;

import android.content.Context;

import com.google.android.flexbox.FlexboxLayoutManager;

/**
 * FlexboxLayoutManager whose scrolling can be switched off, e.g. inside a scrolling parent.
 */
public class CuFlexboxLayoutManager extends FlexboxLayoutManager {

    private boolean scrollEnabled = true;

    public CuFlexboxLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        // Scrolling is allowed only when the flag is on and the flex direction permits it. The
        // flag starts true, so the default behaviour is unchanged.
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
