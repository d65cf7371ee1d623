package com.belvivan.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat payment order, parsed from the JSON the server returns: the fields a WeChat payment
 * request takes. PayUtils.payByWx hands the prepay id to the payment SDK.
 */
public class WxPayBean {
    /**
     * Gson fills every field, but only prepayid has a getter; the rest stay private.
     */
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key is package, a Java keyword.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getPrepayid() {
        return prepayid;
    }
}
