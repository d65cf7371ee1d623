/*
 * Gathers the gold shop front page into one DataBean: the user's picture and balance, the banner
 * products of the shared ProductEntity type, and the recommended TjListBean entries. Each part is
 * read through its own getter, and a part the response lacks stays null.
 */
package com.belvivan.common.model;

import com.belvivan.common.model.v2_0.ProductEntity;

import java.util.List;

/**
 * Response with the gold shop's front page.
 */
public class GoldShopModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The shop page: user, banners and recommended goods.
     */
    public static class DataBean {
        private UserBean user;
        /**
         * Banners reuse ProductEntity rather than a local bean, so changes to that class reshape
         * this list too.
         */
        private List<ProductEntity> banner;
        /**
         * Recommended entries carry only what a tile needs: id, picture, title and price.
         */
        private List<TjListBean> tj_list;

        public UserBean getUser() {
            return user;
        }

        public List<ProductEntity> getBanner() {
            return banner;
        }

        public List<TjListBean> getTj_list() {
            return tj_list;
        }

        /**
         * The user's picture and gold balance.
         */
        public static class UserBean {
            private String head;
            /**
             * Balance kept as text, as is the price below.
             */
            private String gold;

            public String getHead() {
                return head;
            }

            public String getGold() {
                return gold;
            }
        }

        /**
         * One recommended goods entry.
         */
        public static class TjListBean {
            private int id;
            private String pic;
            private String title;
            /**
             * Price as text; like the balance, it must be parsed before the two are compared.
             */
            private String price;

            public int getId() {
                return id;
            }

            public String getPic() {
                return pic;
            }

            public String getTitle() {
                return title;
            }

            public String getPrice() {
                return price;
            }
        }
    }
}
