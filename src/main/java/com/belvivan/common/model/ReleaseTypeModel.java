package com.belvivan.common.model;

import java.util.List;

/**
 * Response with the kinds of circle post.
 */
public class ReleaseTypeModel extends BaseModel {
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
         * One kind of circle post.
         */
        public static class ListBean {
            /**
             * Primitive id; 0 when absent.
             */
            private int id;
            private String name;
            /**
             * Primitive: false when absent. The kind is still in the list either way.
             */
            private boolean show;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public boolean isShow() {
                return show;
            }
        }
    }
}
