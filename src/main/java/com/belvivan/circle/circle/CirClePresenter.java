/*
 * Presenter for the circle view; all attachment behaviour comes from BasePresenterImpl, and it
 * keeps no state of its own.
 */
package com.belvivan.circle.circle;

import com.belvivan.common.mvp.BasePresenterImpl;

public class CirClePresenter extends BasePresenterImpl<CirCleContract.ICirCleView> implements CirCleContract.ICirClePresenter {

    @Override
    public void loadData() {

    }
}
