package com.belvivan.common.model;

import com.belvivan.common.bean.CityBean;

import java.util.List;

/**
 * Response with the cities to choose from; it is also kept as JSON for a day.
 */
public class CityModel extends BaseModel {
    /**
     * Also stored as JSON for a day, so renaming a field breaks reading a stored copy too.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * hot is the list of popular cities, area every province.
     */
    public static class DataBean {
        private List<CityBean> hot;
        /**
         * Some entries are cities themselves, with child null; check child before listing cities.
         */
        private List<AreaBean> area;

        public List<CityBean> getHot() {
            return hot;
        }

        public List<AreaBean> getArea() {
            return area;
        }

        /**
         * A province and its cities.
         */
        public static class AreaBean {
            private String name;
            private String citycode;
            private String provinceName;
            /**
             * lat and lng default to 0 when missing, which is a real point, not an absent one.
             */
            private double lat;
            private double lng;
            /**
             * Initial letter, used when the area itself is listed as a city.
             */
            private String first;
            /**
             * Cities of the province; null when the area is a city itself.
             */
            private List<CityBean> child;

            public String getName() {
                return name;
            }

            public String getCitycode() {
                return citycode;
            }

            /**
             * Needed only when child is null and the area is listed as a city.
             */
            public String getFirst() {
                return first;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public double getLat() {
                return lat;
            }

            public double getLng() {
                return lng;
            }

            public List<CityBean> getChild() {
                return child;
            }
        }
    }
}
