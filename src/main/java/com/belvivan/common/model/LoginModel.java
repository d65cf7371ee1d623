package com.belvivan.common.model;

/**
 * Response to a login.
 */
public class LoginModel extends BaseModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The logged in user's id and token.
     */
    public static class DataBean {
        /**
         * Primitive, so an absent id reads as 0 rather than failing.
         */
        private int id;
        private String token;

        public int getId() {
            return id;
        }

        public String getToken() {
            return token;
        }
    }
}
