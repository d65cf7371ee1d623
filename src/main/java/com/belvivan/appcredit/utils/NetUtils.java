/*
 * Holds one lazily built ApiReportService on Api.IP, whose HTTP client adds a TokenInterceptor,
 * and passes subscriptions to RetroFitUtil.
 */
package com.belvivan.appcredit.utils;

import com.belvivan.common.net.RetroFitUtil;
import com.belvivan.common.net.TokenInterceptor;
import com.belvivan.common.net.config.Api;

import io.reactivex.Observable;
import io.reactivex.Observer;

import okhttp3.OkHttpClient;

/**
 * The report client: one lazily built service on the root URL, with the token interceptor.
 */
public class NetUtils {

    /**
     * Null until the first getApi() call; afterwards shared by every caller.
     */
    static ApiReportService apiService;

    public static ApiReportService getApi() {
        // Locking on the class means two threads calling first still build only one client and
        // service.
        synchronized (NetUtils.class) {
            if (null == apiService) {
                OkHttpClient.Builder builder = RetroFitUtil.initOkHttp();
                // Added before the service is created, so every report call goes through the token
                // interceptor.
                builder.addInterceptor(new TokenInterceptor());
                apiService = RetroFitUtil.createService(Api.IP, builder).create(ApiReportService.class);
            }
        }
        return apiService;
    }

    /**
     * Raw types, so the observer's type is not checked against the observable.
     */
    public static void subScribe(Observable observable, Observer observer) {
        RetroFitUtil.subScribe(observable, observer);
    }
}
