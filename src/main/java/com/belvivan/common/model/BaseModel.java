package com.belvivan.common.model;

/**
 * Envelope of every server reply: code 1 is success, -1 asks for a new login, any other code is a
 * failure described by msg. Each response class declares its own data field.
 */
public class BaseModel {
    /**
     * Defaults to 0 when the key is missing, which counts as a failure, not success.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
