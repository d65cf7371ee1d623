package com.belvivan.common.model;

import com.belvivan.common.bean.ShopBean;

import java.util.List;

/**
 * Response with one page of brokers.
 */
public class ShopModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds one page of brokers.
     */
    public static class DataBean {
        /**
         * Brokers use ShopBean; null when the response has no list.
         */
        private List<ShopBean> list;

        public List<ShopBean> getList() {
            return list;
        }
    }
}
