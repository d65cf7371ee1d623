/*
 * Holds one car series of the chosen brand. select is the only field with a setter, so it is the
 * only state that changes after parsing.
 */
package com.belvivan.common.model;

/**
 * A car series of the chosen brand.
 */
public class CartItemBean2 {
    private String series_id;
    private String series_name;
    private boolean select;

    public String getSeries_id() {
        return series_id;
    }

    public String getSeries_name() {
        return series_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
