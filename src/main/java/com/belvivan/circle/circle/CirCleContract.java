/*
 * Declares the circle screen's MVP pair: a view with no extra methods and a presenter that adds
 * loadData.
 */
package com.belvivan.circle.circle;

import com.belvivan.common.mvp.BasePresenter;
import com.belvivan.common.mvp.BaseView;

public class CirCleContract {

    public interface ICirCleView extends BaseView {

    }

    public interface ICirClePresenter extends BasePresenter<ICirCleView> {

        public void loadData();
    }
}
