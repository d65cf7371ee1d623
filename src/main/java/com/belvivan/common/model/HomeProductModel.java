/*
 * One home page tile that a multi-type list adapter sorts by getItemType(). The type is the only
 * value with a setter, so it is set in code, while the other fields are only read.
 */
package com.belvivan.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One product tile of the home page.
 */
public class HomeProductModel implements MultiItemEntity {
    /**
     * Stays 0 until setItemType is called.
     */
    private int itemType;
    /**
     * "all" marks a placeholder that opens nothing.
     */
    private String mark;
    private String url;
    private String name;
    private String img;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getMark() {
        return mark;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
