/*
 * Carries the logged in user's profile under data, on top of what BaseModel holds. The nested
 * DataBean exposes head, nickname, phone, real_name and the ischoose flag through getters only,
 * with no setters.
 */
package com.belvivan.common.model;

/**
 * Response with the logged in user's profile.
 */
public class UserMsgModel extends BaseModel {
    /**
     * Stays null until the response fills it, and getData returns it as is, so callers check for
     * null before reading the profile.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The user's profile.
     */
    public static class DataBean {
        private String head;
        private String nickname;
        private String phone;
        private boolean ischoose;
        private String real_name;

        public String getHead() {
            return head;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhone() {
            return phone;
        }

        public boolean isIschoose() {
            return ischoose;
        }

        public String getReal_name() {
            return real_name;
        }
    }
}
