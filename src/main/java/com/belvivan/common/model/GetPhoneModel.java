/*
 * Carries a single ShopBean as its data, added to BaseModel with plain accessors.
 */
package com.belvivan.common.model;

import com.belvivan.common.bean.ShopBean;

public class GetPhoneModel extends BaseModel {
    private ShopBean data;

    public ShopBean getData() {
        return data;
    }

    public void setData(ShopBean data) {
        this.data = data;
    }
}
