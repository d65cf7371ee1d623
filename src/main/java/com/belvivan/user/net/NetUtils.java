/*
 * Lazily builds and caches one Retrofit service per interface, each on an OkHttp builder with the
 * token interceptor but with its own base URL. Callers get a service, call an endpoint, and hand
 * the resulting Observable to subScribe, which forwards to RetroFitUtil.
 */
package com.belvivan.user.net;

import com.belvivan.common.net.config.Api;
import com.belvivan.common.net.RetroFitUtil;
import com.belvivan.common.net.TokenInterceptor;

import io.reactivex.Observable;
import io.reactivex.Observer;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class NetUtils {

    static ApiShopService apiService;

    public static ApiShopService getApi() {
        // Both getters lock the same class monitor, so whichever thread arrives first builds the
        // service once and every later caller gets the cached instance.
        synchronized (NetUtils.class) {
            if (null == apiService) {
                OkHttpClient.Builder builder = RetroFitUtil.initOkHttp();
                builder.addInterceptor(new TokenInterceptor());
                Retrofit retrofit = RetroFitUtil.createService(Api.BASE_URL_SHOP, builder);
                apiService = retrofit.create(ApiShopService.class);
            }
        }
        return apiService;
    }

    static ApiBaseService apiBaseService;

    public static ApiBaseService getBaseApi() {
        synchronized (NetUtils.class) {
            if (null == apiBaseService) {
                OkHttpClient.Builder builder = RetroFitUtil.initOkHttp();
                builder.addInterceptor(new TokenInterceptor());
                Retrofit retrofit = RetroFitUtil.createService(Api.IP, builder);
                apiBaseService = retrofit.create(ApiBaseService.class);
            }
        }
        return apiBaseService;
    }


    public static void subScribe(Observable observable, Observer observer) {
        RetroFitUtil.subScribe(observable, observer);
    }
}
