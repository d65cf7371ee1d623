/*
 * Maps a throwable to a one-row, two-column string array that holds a numeric code as text and a
 * Chinese message for display. The checks run in order and the first instanceof match wins;
 * anything that matches none of them gets the unknown-error code.
 */
package com.belvivan.common.utils;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public class ExceptionUtil {
    public static final int NET_CONNECT = 10001;
    public static final int NET_TIMEOUT = 10002;
    public static final int NO_NET_CONNECT = 10005;
    public static final int PARSE_ERROE = 10004;
    public static final int UNKNOWN_ERROE = 10003;

    /**
     * 根据不同异常进行不同的处理
     * @param e 所有的异常类都是来自Throwable
     * @return
     */
    public static String[][] getExceptionCode(Throwable e){
        // code[0][0] holds the code number as a string, and code[0][1] holds the message.
        String [][] code = new String[1][2];
        // Prints the stack trace as a side effect on every call, before the exception is
        // classified.
        e.printStackTrace();
        // ParseException here is android.net.ParseException, not java.text.ParseException, so the
        // latter falls through to the unknown-error case.
        if(e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException
                || e instanceof MalformedJsonException){
            code[0][0] = PARSE_ERROE + "";
            code[0][1] = "数据解析出错";
        }else if(e instanceof ConnectException){
            code[0][0] = NET_CONNECT + "";
            code[0][1] = "网络连接出错";
        }else if(e instanceof SocketTimeoutException){
            code[0][0] = NET_TIMEOUT + "";
            code[0][1] = "网络连接超时";
        }else if(e instanceof UnknownHostException){
            code[0][0] = NO_NET_CONNECT + "";
            code[0][1] = "无网络";
        }else{
            code[0][0] = UNKNOWN_ERROE + "";
            code[0][1] = "未知错误";
        }
        return code;
    }
}
