package com.belvivan.common.model;

import java.io.Serializable;
import java.util.List;

/**
 * Response with the details of one goods entry.
 */
public class GoodsDetailModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * One goods entry. Serializable, as it is handed to the order form in a Bundle.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String title;
        /**
         * Price in gold, as text holding a number.
         */
        private String price;
        /**
         * Primitive: a missing stock reads as 0, the same as none left.
         */
        private int stock;
        /**
         * Pictures; never empty.
         */
        private List<String> img;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Parse before use, e.g. "120" gives 120; text that isn't a number fails to parse.
         */
        public String getPrice() {
            return price;
        }

        public int getStock() {
            return stock;
        }

        public List<String> getImg() {
            return img;
        }
    }
}
