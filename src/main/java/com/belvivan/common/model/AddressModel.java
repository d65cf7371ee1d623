package com.belvivan.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * Response whose data is the user's list of delivery addresses, the default one first.
 */
public class AddressModel extends BaseModel {
    /**
     * Null when the key is missing and empty with no addresses; index 0 is the default only if
     * non-empty.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One delivery address; address is the full text, province, city, area and detail its parts.
     * Serializable, as it is handed to the address editor in a Bundle.
     */
    public static class DataBean implements Serializable {
        private String name;
        private String phone;
        /**
         * Sent with the parts and not rebuilt from them here.
         */
        private String address;
        private String province;
        private String city;
        private String area;
        private String detail;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getArea() {
            return area;
        }

        public String getDetail() {
            return detail;
        }
    }
}
