/*
 * Holds one user and is filled in two steps. The login supplies id and token, then the profile
 * fills header, nickname, phone and ischoose. Every field has a setter, so a stored copy can be
 * updated in place.
 */
package com.belvivan.common.bean;

/**
 * The logged in user, stored as JSON: id and token from the login, the rest from the profile.
 */
public class UserInfoBean {
    private int id;
    private String token;
    private String header;
    private String nickname;
    private String phone;
    private boolean ischoose;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * phone and ischoose have setters but no getters here, so they are only written by this
     * class's callers and read back through the stored JSON.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIschoose(boolean ischoose) {
        this.ischoose = ischoose;
    }
}
