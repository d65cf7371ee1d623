/*
 * Lists the report types to filter by. Unlike the other responses, DataBean has setters, so
 * entries can also be built or changed in code, with select marking the chosen one.
 */
package com.belvivan.common.model;

import java.util.List;

/**
 * Response with the report types to filter by.
 */
public class ProductModel extends BaseModel {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One report type; type 0 stands for all reports.
     */
    public static class DataBean {
        private String name;
        private int type;
        /**
         * False by default. Nothing here keeps a single entry selected, so clearing the others is
         * up to the caller.
         */
        private boolean select;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
