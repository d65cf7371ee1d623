/*
 * Holds one page of loan products as model, DataBean, then a list of ListBean summaries. ListBean
 * is the short form of ProductDetailModel.InfoBean and shares its first seven field names, leaving
 * out price, contact and the other terms.
 */
package com.belvivan.common.model;

import java.util.List;

/**
 * Response with one page of loan products.
 */
public class ProductListModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds one page of the list.
     */
    public static class DataBean {
        /**
         * Null or empty when the page has no products.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One loan product.
         */
        public static class ListBean {
            private int id;
            private String title;
            private String desc;
            /**
             * Amount range, written low-high.
             */
            private String loanamoun;
            private String term;
            private String interest;
            private String type;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            /**
             * Text such as "1000-5000"; splitting on the dash gives the two bounds, but nothing
             * here checks that form.
             */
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
        }
    }
}
