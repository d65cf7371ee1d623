/*
 * Adds a flat list of CartItemBean3 to BaseModel through a plain getter and setter.
 */
package com.belvivan.common.model;

import java.util.List;

public class CartBean3 extends BaseModel {
    List<CartItemBean3> data;

    public List<CartItemBean3> getData() {
        return data;
    }

    public void setData(List<CartItemBean3> data) {
        this.data = data;
    }
}
