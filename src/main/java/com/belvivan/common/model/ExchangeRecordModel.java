/*
 * Maps the exchange history response: the model holds a DataBean whose list carries one ListBean
 * per order. type and status are ints that tell posted goods from virtual ones and unsent orders
 * from the rest. The remaining fields, count and total price included, arrive as text and are
 * returned unchanged.
 */
package com.belvivan.common.model;

import java.util.List;

/**
 * Response with one page of the user's exchange orders.
 */
public class ExchangeRecordModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds one page of the list.
     */
    public static class DataBean {
        /**
         * Null or empty when the page has no orders.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One exchange order.
         */
        public static class ListBean {
            /**
             * Order id, 0 when absent since it is primitive.
             */
            private int id;
            /**
             * 2 for goods sent by post; other types are virtual goods.
             */
            private int type;
            /**
             * 0 not yet sent.
             */
            private int status;
            private String title;
            private String pic;
            private String create_time;
            private String order_num;
            /**
             * Quantity kept as text; parse it before any arithmetic.
             */
            private String num;
            /**
             * Total cost, also text, taken as sent rather than computed from num in this class.
             */
            private String total_price;

            public int getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public int getStatus() {
                return status;
            }

            public String getTitle() {
                return title;
            }

            public String getPic() {
                return pic;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getOrder_num() {
                return order_num;
            }

            public String getNum() {
                return num;
            }

            public String getTotal_price() {
                return total_price;
            }
        }
    }
}
