package com.belvivan.common.model;

/**
 * Response with the user's gold totals.
 */
public class GoldHerderModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * day is today's gold, in and out the totals earned and spent.
     */
    public static class DataBean {
        /**
         * Gold balance, as text.
         */
        private String gold;
        /**
         * Counts are ints and read as 0 when absent, while the balance stays text.
         */
        private int day;
        private int in;
        private int out;

        /**
         * Null, not zero, when the response lacks it.
         */
        public String getGold() {
            return gold;
        }

        public int getDay() {
            return day;
        }

        public int getIn() {
            return in;
        }

        public int getOut() {
            return out;
        }
    }
}
