/*
 * Circle-module view marker that adds nothing to the common view contract.
 */
package com.belvivan.circle.mvp;

public interface BaseView extends com.belvivan.common.mvp.BaseView {
}
