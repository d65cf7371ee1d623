/*
 * Circle-module presenter class: the common presenter implementation, bound to this module's view
 * type.
 */
package com.belvivan.circle.mvp;

public class BasePresenterImpl<V extends BaseView> extends com.belvivan.common.mvp.BasePresenterImpl<V> {
}
