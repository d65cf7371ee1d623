/*
 * Describes a company list response as three levels: the model holds a DataBean, which holds a
 * list of ListBean entries, one per company. Callers reach a company through getData().getList().
 * Any level the response omits stays null, since nothing here sets a default.
 */
package com.belvivan.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * Response with one page of companies.
 */
public class CompanyListModel extends BaseModel {
    /**
     * Null until filled; with no setter or constructor, only reflection can write this private
     * field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds one page of the list.
     */
    public static class DataBean {
        /**
         * Null or empty when the page holds no companies.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One company. Serializable, as it is handed to the company detail in a Bundle.
         */
        public static class ListBean implements Serializable {
            /**
             * Primitive, so an absent id reads as 0 rather than null.
             */
            private int id;
            private String name;
            private String type;
            private String phone;
            private String address;
            private String address_detail;
            /**
             * Distance, as text.
             */
            private String juli;
            /**
             * Picture of the company.
             */
            private String shop;
            /**
             * Scope entries as separate strings, null when absent. Every other field is a
             * primitive or a String, so whether the entry serializes rests on the list object held
             * here.
             */
            private List<String> scope;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getType() {
                return type;
            }

            public String getPhone() {
                return phone;
            }

            public String getAddress() {
                return address;
            }

            public String getAddress_detail() {
                return address_detail;
            }

            public String getJuli() {
                return juli;
            }

            public String getShop() {
                return shop;
            }

            public List<String> getScope() {
                return scope;
            }
        }
    }
}
