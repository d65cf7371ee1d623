/*
 * Receives the car model finally picked in ChooseCartDialog's three-level chooser.
 */
package com.belvivan.common.ui.dialog.car;

import com.belvivan.common.model.CartItemBean3;

public interface ChooseCarCallBackListener {
    void chooseCarCallBack(CartItemBean3 cartItemBean3);
}
