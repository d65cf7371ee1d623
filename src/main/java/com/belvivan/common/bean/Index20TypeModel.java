package com.belvivan.common.bean;

import com.belvivan.common.model.HomeProductModel;

import java.util.List;

/**
 * A home page product section and its type.
 */
public class Index20TypeModel {
    private List<HomeProductModel> products;
    private int type;

    /**
     * Keeps the given list itself, so later changes to it show here.
     */
    public Index20TypeModel(List<HomeProductModel> products, int type) {
        this.products = products;
        this.type = type;
    }
}
