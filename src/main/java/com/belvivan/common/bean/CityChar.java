/*
 * A letter header row in the city list; its item type 1 sets it apart from city rows, which are
 * type 0.
 */
package com.belvivan.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Letter header row of the city list.
 */
public class CityChar implements MultiItemEntity {
    private String cityA;

    public CityChar(String cityA) {
        this.cityA = cityA;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    public String getCityA() {
        return cityA;
    }
}
