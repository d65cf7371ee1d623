/*
 * Adds a list of HomeDataEntity to BaseModel, and each element carries its own item type, so one
 * list can mix row kinds.
 */
package com.belvivan.common.model.v2_0;

import com.belvivan.common.model.BaseModel;

import java.util.List;

public class HomeEntity extends BaseModel {

    private List<HomeDataEntity> data;

    public List<HomeDataEntity> getData() {
        return data;
    }

    public void setData(List<HomeDataEntity> data) {
        this.data = data;
    }
}
