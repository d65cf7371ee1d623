/*
 * Pairs BaseModel with one UnKnownDataModel as its data, which is null until set.
 */
package com.belvivan.common.model;

public class UnKnownModel extends BaseModel {

    private UnKnownDataModel data;

    public UnKnownDataModel getData() {
        return data;
    }

    public void setData(UnKnownDataModel data) {
        this.data = data;
    }
}
