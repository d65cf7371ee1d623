/*
 * Abstract circle activity base that reuses the common MVP activity and is itself a circle view.
 */
package com.belvivan.circle.mvp;

public abstract class MVPBaseActivity<V extends BaseView, T extends BasePresenterImpl<V>> extends
    com.belvivan.common.mvp.MVPBaseActivity<V, T> implements BaseView {
}
