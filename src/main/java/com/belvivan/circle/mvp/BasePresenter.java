/*
 * Circle-module presenter contract: the common presenter interface, bound to this module's view
 * type.
 */
package com.belvivan.circle.mvp;

public interface BasePresenter<V extends BaseView> extends com.belvivan.common.mvp.BasePresenter<V> {
}
