/*
 * Lazily creates one shared ApiService_2_0 and returns it on every call. It starts from
 * RetroFitUtil's OkHttp builder, adds a TokenInterceptor, and binds Retrofit to Api.IP.
 * Subscribing is passed on to RetroFitUtil.
 */
package com.belvivan.fuli.utils;

import com.belvivan.common.net.config.Api;
import com.belvivan.common.net.RetroFitUtil;
import com.belvivan.common.net.TokenInterceptor;

import io.reactivex.Observable;
import io.reactivex.Observer;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class NetUtils {
    private static ApiService_2_0 apiService;

    public static ApiService_2_0 getApi(){
        // The check and the build both run under the class lock, so two threads calling first
        // cannot build two clients.
        synchronized (NetUtils.class){
            if (apiService == null){
                OkHttpClient.Builder client = RetroFitUtil.initOkHttp();
                client.addInterceptor(new TokenInterceptor());
                Retrofit build = RetroFitUtil.createService(Api.IP, client);
                apiService = build.create(ApiService_2_0.class);
            }
        }
        return apiService;
    }


    public static void subScribe(Observable observable, Observer observer){
        RetroFitUtil.subScribe(observable, observer);
    }
}
