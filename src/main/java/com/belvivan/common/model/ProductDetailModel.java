/*
 * Unwraps a loan product detail response as model, DataBean, then InfoBean, so callers go through
 * getData().getInfo(). Only price and hasphone are not text: a double and a boolean tied to the
 * contact fields phone and wx. The loan terms are strings kept for display.
 */
package com.belvivan.common.model;

/**
 * Response with a loan product's details.
 */
public class ProductDetailModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds the product.
     */
    public static class DataBean {
        /**
         * Null if the response has no info object; guard before reading its fields.
         */
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        /**
         * One loan product.
         */
        public static class InfoBean {
            /**
             * 0 when absent, as it is primitive.
             */
            private int id;
            /**
             * What seeing the contact costs.
             */
            private double price;
            private String title;
            private String desc;
            /**
             * Loan amount kept as text; no format is checked in this class.
             */
            private String loanamoun;
            private String term;
            private String interest;
            private String type;
            private String lendtime;
            private String method;
            private String service;
            /**
             * Requirements, comma separated.
             */
            private String need;
            /**
             * Contact fields. Check isHasphone before showing them, since this class does not hide
             * them when it is false.
             */
            private String phone;
            private String wx;
            /**
             * Whether the viewer may see the contact.
             */
            private boolean hasphone;

            public int getId() {
                return id;
            }

            /**
             * A double, so a price such as 9.9 keeps its fraction; format it before display to
             * avoid long decimals.
             */
            public double getPrice() {
                return price;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getLoanamoun() {
                return loanamoun;
            }

            public String getTerm() {
                return term;
            }

            public String getInterest() {
                return interest;
            }

            public String getType() {
                return type;
            }

            public String getLendtime() {
                return lendtime;
            }

            public String getMethod() {
                return method;
            }

            public String getService() {
                return service;
            }

            public String getNeed() {
                return need;
            }

            public String getPhone() {
                return phone;
            }

            public String getWx() {
                return wx;
            }

            /**
             * False when the field is absent, as a boolean field defaults to false.
             */
            public boolean isHasphone() {
                return hasphone;
            }
        }
    }
}
