/*
 * Adds a boxed Boolean data value to BaseModel, so it can be true, false or null.
 */
package com.belvivan.common.model;

public class UserHasMsg extends BaseModel {
    Boolean data;

    public Boolean getData() {
        return data;
    }

    public void setData(Boolean data) {
        this.data = data;
    }
}
