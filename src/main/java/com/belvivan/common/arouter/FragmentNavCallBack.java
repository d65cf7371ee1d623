package com.belvivan.common.arouter;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;

/**
 * Callers only need onLost; found, arrival and interrupt are ignored.
 */
public abstract class FragmentNavCallBack implements NavigationCallback {
    /**
     * Callback when find the destination.
     *
     * @param postcard meta
     */
    @Override
    public void onFound(Postcard postcard) {

    }

    /**
     * Callback after lose your way.
     *
     * @param postcard meta
     */
    @Override
    public abstract void onLost(Postcard postcard);

    /**
     * Callback after navigation.
     *
     * @param postcard meta
     */
    @Override
    public void onArrival(Postcard postcard) {

    }

    /**
     * Callback on interrupt.
     *
     * @param postcard meta
     */
    @Override
    public void onInterrupt(Postcard postcard) {

    }
}
