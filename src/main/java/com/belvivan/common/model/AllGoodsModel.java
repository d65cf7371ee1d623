package com.belvivan.common.model;

import java.util.List;

/**
 * Response of the gold shop's full goods list.
 */
public class AllGoodsModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds one page of goods.
     */
    public static class DataBean {
        /**
         * Null when the key is absent; check before iterating.
         */
        private List<GoodsModel> list;

        public List<GoodsModel> getList() {
            return list;
        }
    }
}
