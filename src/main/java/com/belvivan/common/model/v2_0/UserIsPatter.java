package com.belvivan.common.model.v2_0;

import com.belvivan.common.model.BaseModel;

/**
 * Response telling whether the user is a partner.
 */
public class UserIsPatter extends BaseModel {
    /**
     * data is a primitive boolean, so it reads false when not filled.
     */
    private boolean data;

    public boolean isData() {
        return data;
    }
}
