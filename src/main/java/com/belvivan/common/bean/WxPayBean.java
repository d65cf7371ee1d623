package com.belvivan.common.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A WeChat payment order, parsed from the JSON the server returns: the fields a WeChat payment
 * request takes. The app itself reads none of them; it hands the bean to PayUtils.payByWx.
 */
public class WxPayBean {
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
}
