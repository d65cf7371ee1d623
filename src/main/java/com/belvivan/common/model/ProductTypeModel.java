package com.belvivan.common.model;

import java.util.List;

/**
 * Response with the loan product types.
 */
public class ProductTypeModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The product types.
     */
    public static class DataBean {
        /**
         * Type names as display text, in the order sent; null when absent.
         */
        private List<String> list;

        public List<String> getList() {
            return list;
        }
    }
}
