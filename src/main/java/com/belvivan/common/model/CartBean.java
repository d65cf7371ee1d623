/*
 * Holds cart data as a list of lists of CartItemBean, where each inner list is one group of items.
 */
package com.belvivan.common.model;

import java.util.List;

public class CartBean extends BaseModel {
    List<List<CartItemBean>> data;

    public List<List<CartItemBean>> getData() {
        return data;
    }

    public void setData(List<List<CartItemBean>> data) {
        this.data = data;
    }
}
