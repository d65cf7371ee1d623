package com.belvivan.common.net.logInterceptor;

/**
 * The levels are cumulative in declared order, so each one logs everything the one before it does.
 */
public enum Level {
    NONE, //不显示
    BASIC,//请求url
    HEADERS,//请求url、请求头、响应状态
    BODY //请求url、请求头、响应状态、请求体、响应体
}
