package com.belvivan.common.model;

/**
 * Response to a payment request.
 */
public class PayResultModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The payment order: an Alipay order string, or the WeChat order as JSON.
     */
    public static class DataBean {
        /**
         * Which of the two forms it holds follows from the payment asked for; nothing here tells
         * them apart.
         */
        private String info;

        public String getInfo() {
            return info;
        }
    }
}
