package com.belvivan.common.model;

import java.util.List;

/**
 * Response with the ways of pinning a circle post.
 */
public class TopModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds one page of the list.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One way of pinning a post.
         */
        public static class ListBean {
            /**
             * Primitive id; 0 when absent.
             */
            private int id;
            private String name;
            /**
             * Price in yuan; 0 for free.
             */
            private int price;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            /**
             * An int, so no price with cents fits; 0 means free, as does an absent value.
             */
            public int getPrice() {
                return price;
            }
        }
    }
}
