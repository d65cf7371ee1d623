/*
 * Carries another user's profile. The data field wraps one more object, info, which holds the
 * nickname, the avatar, the follow, follower and post counts, whether the viewer follows this
 * user, and the shop details. Every member is a getter over a field the response fills, and there
 * are no setters, so the values stay as they were read.
 */
package com.belvivan.common.model;

/**
 * Response with another user's profile.
 */
public class UserOtherInfoModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Holds the profile.
     */
    public static class DataBean {
        /**
         * This is an extra level between data and the profile, so readers go from data to info and
         * then to the field.
         */
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        /**
         * A user's profile as others see it.
         */
        public static class InfoBean {
            private String nickname;
            private String head;
            /**
             * Number of users followed.
             */
            private int gz;
            /**
             * Number of followers.
             */
            private int fs;
            /**
             * Number of posts.
             */
            private int fbCount;
            /**
             * Whether the viewer follows this user.
             */
            private boolean isGz;
            /**
             * Whether the user has a shop; shop_url, just below, is its link and is read together
             * with it.
             */
            private boolean has_shop;
            private String shop_url;

            public String getNickname() {
                return nickname;
            }

            public String getHead() {
                return head;
            }

            public int getGz() {
                return gz;
            }

            public int getFs() {
                return fs;
            }

            public int getFbCount() {
                return fbCount;
            }

            /**
             * The getter is named with the is-prefix pattern over the boolean field isGz, which
             * gives isIsGz.
             */
            public boolean isIsGz() {
                return isGz;
            }

            public boolean isHas_shop() {
                return has_shop;
            }

            public String getShop_url() {
                return shop_url;
            }
        }
    }
}
