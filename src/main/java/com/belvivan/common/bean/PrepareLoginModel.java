package com.belvivan.common.bean;

import com.belvivan.common.model.BaseModel;

/**
 * Response telling how a phone number logs in.
 */
public class PrepareLoginModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 1 and 2 lead to setting a password, 3 to the password login.
     */
    public static class DataBean {
        /**
         * Zero when the key is missing, which matches none of the codes above.
         */
        private int code;

        public int getCode() {
            return code;
        }
    }
}
