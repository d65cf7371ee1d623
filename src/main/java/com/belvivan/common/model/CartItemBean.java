package com.belvivan.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A car brand, grouped under its initial letter in the brand chooser.
 */
public class CartItemBean implements MultiItemEntity {
    /**
     * 0 for a letter header row, 1 for a brand; brands come from the server without it, so it
     * starts at 1.
     */
    private int itemType = 1;
    private String initial;
    private String brand_id;
    private String brand_name;
    private String brand_pic;
    /**
     * Whether this brand is the chosen one; false until setSelect.
     */
    private boolean select;

    /**
     * The multi-type adapter picks the row layout from this value, so a new type needs its own
     * layout.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public String getBrand_pic() {
        return brand_pic;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
