package com.belvivan.common.model;

import java.util.List;

/**
 * Response with the community tabs.
 */
public class CommunityListTypeModel extends BaseModel {
    /**
     * One entry per tab, in the order given; null if the response carries no data.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One tab of the community page.
     */
    public static class DataBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
