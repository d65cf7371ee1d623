/*
 * Abstract circle fragment base that reuses the common MVP fragment and is itself a circle view.
 */
package com.belvivan.circle.mvp;

public abstract class MVPBaseFragment<V extends BaseView, T extends BasePresenterImpl<V>>
        extends com.belvivan.common.mvp.MVPBaseFragment<V, T> implements BaseView {
}
