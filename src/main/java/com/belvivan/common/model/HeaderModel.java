/*
 * Adds one String data value to BaseModel, which stays null until it is set.
 */
package com.belvivan.common.model;

public class HeaderModel extends BaseModel {
    String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
