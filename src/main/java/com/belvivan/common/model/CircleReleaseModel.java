package com.belvivan.common.model;

/**
 * Response to publishing a circle post.
 */
public class CircleReleaseModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * For a paid post, the payment order: an Alipay order string, or the WeChat order as JSON.
     */
    public static class DataBean {
        /**
         * Only for a paid post: Alipay takes the string as is, while WeChat's is JSON to parse.
         */
        private String info;

        public String getInfo() {
            return info;
        }
    }
}
