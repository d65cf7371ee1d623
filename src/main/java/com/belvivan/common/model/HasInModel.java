package com.belvivan.common.model;

/**
 * Response telling whether the user has joined as a broker.
 */
public class HasInModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The user's shop: its state, pages, name, logo and balance.
     */
    public static class DataBean {
        /**
         * -1 not joined, 0 under review, 1 joined, 3 joined and closed.
         */
        private int status;
        private String msg;
        /**
         * Page for joining.
         */
        private String url;
        /**
         * The shop fields from here on are null when the response leaves them out.
         */
        private String shop_url;
        private String shop_name;
        private String shop_logo;
        private String shop_tx;
        private String shop_tx_log;
        /**
         * A double; sums of money can carry binary rounding, so round when showing it.
         */
        private double shop_money;

        /**
         * Primitive, so an absent status reads as 0, under review, not -1.
         */
        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public String getUrl() {
            return url;
        }

        public String getShop_url() {
            return shop_url;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getShop_logo() {
            return shop_logo;
        }

        public String getShop_tx() {
            return shop_tx;
        }

        public String getShop_tx_log() {
            return shop_tx_log;
        }

        public double getShop_money() {
            return shop_money;
        }
    }
}
