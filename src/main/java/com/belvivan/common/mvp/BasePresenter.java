/*
 * Contract for presenters that bind to and release a view.
 */
package com.belvivan.common.mvp;

public interface BasePresenter<V extends BaseView> {
    /*
    绑定
     */
    void attachView(V mView);

    /*
    解绑
     */
    void detachView();
}
