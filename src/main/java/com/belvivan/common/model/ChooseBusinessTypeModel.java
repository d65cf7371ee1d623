package com.belvivan.common.model;

import java.util.List;

/**
 * Response with the business types a user may choose.
 */
public class ChooseBusinessTypeModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * status 1 lets the user choose business types; yw lists them.
     */
    public static class DataBean {
        /**
         * Any value but 1, including 0 from a missing key, means the user may not choose.
         */
        private int status;
        private List<String> yw;

        public int getStatus() {
            return status;
        }

        public List<String> getYw() {
            return yw;
        }
    }
}
