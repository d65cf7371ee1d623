/*
 * STAND-IN (stubs/): stands in for the WeChat Pay and Alipay SDKs, which cannot be had here. It takes
 * each order and answers as a user who does not pay: Alipay "6001" (cancelled), WeChat "cancel".
 * Only a test's own call to payNextOrder() makes the next order paid.
 */
package com.belvivan.stubs.pay;

import java.util.HashMap;
import java.util.Map;

public final class PayStandIn {
    private static volatile boolean payNext;
    private static volatile String lastOrder;

    private PayStandIn() {
    }

    /** For tests only: the next order taken is paid. */
    public static void payNextOrder() {
        payNext = true;
    }

    /** The last order handed to either SDK stand-in (order string or prepay id). */
    public static String lastOrder() {
        return lastOrder;
    }

    /** Alipay: the result map of a payment (resultStatus, result, memo). */
    public static Map<String, String> aliPay(String orderInfo) {
        boolean paid = take(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "用户取消");
        return result;
    }

    /** WeChat Pay: "success" when paid, otherwise "cancel". */
    public static String weixinPay(String prepayId) {
        return take(prepayId) ? "success" : "cancel";
    }

    private static synchronized boolean take(String order) {
        lastOrder = order;
        boolean paid = payNext;
        payNext = false;
        return paid;
    }
}
