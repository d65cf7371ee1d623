/*
 * Holds user values: User20Model adds a DataBean to BaseModel, and DataBean keeps strings, flags
 * and numbers behind plain accessors. Nothing here validates, converts or defaults values.
 * Reference fields therefore start null, agent_num and fee start at 0, and the two booleans start
 * false.
 */
package com.belvivan.common.model;

public class User20Model extends BaseModel {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String name;
        private String phone;
        private String head;
        /**
         * money, goldCoin, tg_money and commission are Strings, not numbers. A value such as
         * "12.50" stays text until the caller parses it, and a non-numeric string would fail at
         * that point.
         */
        private String money;
        private String goldCoin;
        private boolean is_partner;
        /**
         * agent_num is a primitive int, so an unset count reads as 0 rather than null.
         */
        private int agent_num;
        private String tg_money;
        private String goldCoin_url;
        private String partner_url;
        private String partner_all_url;
        private String commission;
        private String extension;
        /**
         * This is a primitive boolean, so with no setter call it reads false, the same as a real
         * false.
         */
        private boolean tx_status;
        private String tx_url;
        private String tx_msg;
        private String feed_back_url;
        /**
         * fee is a double, so decimal values are stored in binary and may be inexact; for example,
         * 0.1 + 0.2 gives 0.30000000000000004. This matters if fee is compared or shown without
         * rounding.
         */
        private double fee;
        /**
         * report_about, like feed_back_url and goldCoin_url, is a String returned exactly as
         * stored, with no trimming or null check.
         */
        private String report_about;

        public String getReport_about() {
            return report_about;
        }

        public void setReport_about(String report_about) {
            this.report_about = report_about;
        }

        public String getFeed_back_url() {
            return feed_back_url;
        }

        public void setFeed_back_url(String feed_back_url) {
            this.feed_back_url = feed_back_url;
        }

        public String getTg_money() {
            return tg_money;
        }

        public void setTg_money(String tg_money) {
            this.tg_money = tg_money;
        }

        public String getGoldCoin_url() {
            return goldCoin_url;
        }

        public void setGoldCoin_url(String goldCoin_url) {
            this.goldCoin_url = goldCoin_url;
        }

        public String getPartner_all_url() {
            return partner_all_url;
        }

        public void setPartner_all_url(String partner_all_url) {
            this.partner_all_url = partner_all_url;
        }

        /**
         * Returns the stored double as it is, with no rounding or formatting here.
         */
        public double getFee() {
            return fee;
        }

        public void setFee(double fee) {
            this.fee = fee;
        }

        public boolean isTx_status() {
            return tx_status;
        }

        public void setTx_status(boolean tx_status) {
            this.tx_status = tx_status;
        }

        public String getTx_url() {
            return tx_url;
        }

        public void setTx_url(String tx_url) {
            this.tx_url = tx_url;
        }

        public String getTx_msg() {
            return tx_msg;
        }

        public void setTx_msg(String tx_msg) {
            this.tx_msg = tx_msg;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getGoldCoin() {
            return goldCoin;
        }

        public void setGoldCoin(String goldCoin) {
            this.goldCoin = goldCoin;
        }

        /**
         * The getter doubles the prefix as isIs_partner because its name is built from the field
         * is_partner, and callers depend on that spelling.
         */
        public boolean isIs_partner() {
            return is_partner;
        }

        public void setIs_partner(boolean is_partner) {
            this.is_partner = is_partner;
        }

        public int getAgent_num() {
            return agent_num;
        }

        public void setAgent_num(int agent_num) {
            this.agent_num = agent_num;
        }

        public String getPartner_url() {
            return partner_url;
        }

        public void setPartner_url(String partner_url) {
            this.partner_url = partner_url;
        }

        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getExtension() {
            return extension;
        }

        public void setExtension(String extension) {
            this.extension = extension;
        }
    }
}
