/*
 * Describes a nested data tree: Index20Model adds one DataBean to BaseModel, and DataBean groups a
 * UserInfoBean, a logurl string, a HomePopupModel and four lists of product, circle, news and send
 * entries. The types only hold values, and no method checks, copies or defaults anything. Every
 * reference therefore starts null and every boolean starts false until a setter or other code
 * fills it in. Readers must walk from data to DataBean to UserInfoBean and check each level for
 * null.
 */
package com.belvivan.common.model;

import java.util.List;

public class Index20Model extends BaseModel {

    /**
     * This stays null until setData is called, and getData returns it as stored, so all callers
     * share the same DataBean instance.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }


    public static class DataBean {

        private UserInfoBean userInfo;
        private String logurl;
        private HomePopupModel pPopup;
        private List<HomeProductModel> product;
        /**
         * Reuses the nested item type of CirCleListModel, so any change to
         * CirCleListModel.DataBean.ListBean also changes the shape of these entries.
         */
        private List<CirCleListModel.DataBean.ListBean> circle;
        private List<HomeNewsModel> news;
        private List<HomeSendModel> sendList;
        public List<CirCleListModel.DataBean.ListBean> getCircle() {
            return circle;
        }

        public void setCircle(List<CirCleListModel.DataBean.ListBean> circle) {
            this.circle = circle;
        }
        public String getLogurl() {
            return logurl;
        }

        public void setLogurl(String logurl) {
            this.logurl = logurl;
        }

        /**
         * The accessor names follow the field pPopup literally, giving getpPopup and setpPopup,
         * and callers depend on that exact spelling.
         */
        public HomePopupModel getpPopup() {
            return pPopup;
        }

        public void setpPopup(HomePopupModel pPopup) {
            this.pPopup = pPopup;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(UserInfoBean userInfo) {
            this.userInfo = userInfo;
        }

        public List<HomeProductModel> getProduct() {
            return product;
        }

        public void setProduct(List<HomeProductModel> product) {
            this.product = product;
        }

        public List<HomeNewsModel> getNews() {
            return news;
        }

        public void setNews(List<HomeNewsModel> news) {
            this.news = news;
        }

        public List<HomeSendModel> getSendList() {
            return sendList;
        }

        public void setSendList(List<HomeSendModel> sendList) {
            this.sendList = sendList;
        }

        /**
         * Holds the user fields of the DataBean, which are mostly strings, including money. A
         * value such as "12.50" stays text, so callers must parse it before doing any arithmetic.
         */
        public static class UserInfoBean {

            private String tx_msg;
            private String tg_url;
            private String phone;
            private String name;
            private String money;
            private String head;
            private String all_url;
            /**
             * Primitive booleans cannot be null, so is_partner and tx_status cannot tell a value
             * that was never set from one set to false.
             */
            private boolean is_partner;
            private boolean tx_status;
            private String tx_url;
            private String partner_url;
            private String yqm_code;

            public String getTg_url() {
                return tg_url;
            }

            public void setTg_url(String tg_url) {
                this.tg_url = tg_url;
            }

            public String getAll_url() {
                return all_url;
            }

            public void setAll_url(String all_url) {
                this.all_url = all_url;
            }

            /**
             * Returns the primitive flag directly, so it reads false when no setter has been
             * called.
             */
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

            public String getPartner_url() {
                return partner_url;
            }

            public void setPartner_url(String partner_url) {
                this.partner_url = partner_url;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            /**
             * The is prefix plus the field name produces the doubled isIs_partner, while the
             * setter keeps the field name as setIs_partner.
             */
            public boolean isIs_partner() {
                return is_partner;
            }

            public void setIs_partner(boolean is_partner) {
                this.is_partner = is_partner;
            }

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }

            public String getYqm_code() {
                return yqm_code;
            }

            public void setYqm_code(String yqm_code) {
                this.yqm_code = yqm_code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getHead() {
                return head;
            }

            public void setHead(String head) {
                this.head = head;
            }
        }
    }
}
