package com.belvivan.common.model;

/**
 * Response telling whether and where the user may post.
 */
public class PushCommunityModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * url is the page for writing a post.
     */
    public static class DataBean {
        private String url;
        /**
         * Whether the user may post.
         */
        private boolean ft;

        public String getUrl() {
            return url;
        }

        /**
         * Primitive: false when absent, which reads as not allowed to post.
         */
        public boolean isFt() {
            return ft;
        }
    }
}
