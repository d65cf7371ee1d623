package com.belvivan.common.model;

/**
 * Response with the details of an exchange order.
 */
public class ExchangeDetailModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * One exchange order.
     */
    public static class DataBean {
        /**
         * 0 not yet sent, 1 sent.
         */
        private int status;
        /**
         * Time strings below are shown as sent; nothing here parses them.
         */
        private String title;
        private String pic;
        private String price;
        private String num;
        private String order_num;
        private String pay_time;
        private String send_time;
        private String name;
        private String phone;
        private String address;
        /**
         * For virtual goods: 0 codes to copy, 1 links to open.
         */
        private int other_type;
        /**
         * For virtual goods, the codes or links, comma separated.
         */
        private String other_1;
        /**
         * Express number of a sent parcel.
         */
        private String other_2;

        /**
         * A primitive: a missing status reads as 0, which shows the order as not yet sent.
         */
        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getPrice() {
            return price;
        }

        public String getNum() {
            return num;
        }

        public String getOrder_num() {
            return order_num;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getSend_time() {
            return send_time;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        /**
         * Also 0 when absent, which reads as codes to copy; only meaningful for virtual goods.
         */
        public int getOther_type() {
            return other_type;
        }

        /**
         * Split on commas, so "a,b" gives two entries; a single code must not contain a comma.
         */
        public String getOther_1() {
            return other_1;
        }

        public String getOther_2() {
            return other_2;
        }
    }
}
