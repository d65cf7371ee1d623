/*
 * Adds a flat list of CartItemBean2 to BaseModel through a plain getter and setter.
 */
package com.belvivan.common.model;

import java.util.List;

public class CartBean2 extends BaseModel {
    List<CartItemBean2> data;

    public List<CartItemBean2> getData() {
        return data;
    }

    public void setData(List<CartItemBean2> data) {
        this.data = data;
    }
}
