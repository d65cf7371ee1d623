package com.belvivan.common.bean;

import java.util.Map;

/**
 * The result map of an Alipay payment: resultStatus "9000" is paid, "6001" cancelled, and memo
 * says why any other payment failed.
 */
public class AliPayResultBean {
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A missing key leaves its field null.
     */
    public AliPayResultBean(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }
}
