/*
 * Builds and caches Retrofit clients of ApiShopService, one per base URL from Api: the shop URL,
 * the general URL and the IP address. Each getter creates its client on the first call while
 * holding a lock on the class, so concurrent first calls still produce one instance per field, and
 * later calls return the cached one. Every client has a TokenInterceptor added to its OkHttp
 * builder. subScribe hands an Observable and its Observer to RetroFitUtil.
 */
package com.torbetor.find.net;

import com.belvivan.common.net.config.Api;
import com.belvivan.common.net.RetroFitUtil;
import com.belvivan.common.net.TokenInterceptor;

import io.reactivex.Observable;
import io.reactivex.Observer;

import okhttp3.OkHttpClient;

public class NetUtils {

    private static ApiShopService apiService;
    private static ApiShopService apiServiceBase;
    private static ApiShopService apiServiceFind;

    public static ApiShopService getApi() {
        synchronized (NetUtils.class) {
            if (apiService == null) {
                String baseUrl = Api.BASE_URL_SHOP;
                OkHttpClient.Builder builder = RetroFitUtil.initOkHttp();
                builder.addInterceptor(new TokenInterceptor());
                apiService = RetroFitUtil.createService(baseUrl, builder).create(ApiShopService.class);
            }
        }

        return apiService;
    }

    public static ApiShopService getFindApi() {
        synchronized (NetUtils.class) {
            if (apiServiceFind == null) {
                String baseUrl =  Api.BASE_URL;
                OkHttpClient.Builder builder = RetroFitUtil.initOkHttp();
                builder.addInterceptor(new TokenInterceptor());
                apiServiceFind = RetroFitUtil.createService(baseUrl, builder).create(ApiShopService.class);
            }
        }

        return apiServiceFind;
    }


    public static ApiShopService getBaseApi() {
        synchronized (NetUtils.class) {
            if (apiServiceBase == null) {
                String baseUrl = Api.IP;
                OkHttpClient.Builder builder = RetroFitUtil.initOkHttp();
                builder.addInterceptor(new TokenInterceptor());
                apiServiceBase = RetroFitUtil.createService(baseUrl, builder).create(ApiShopService.class);
            }
        }

        return apiServiceBase;
    }

    /**
     * Raw types let any Observable and Observer pair pass through without type checks.
     */
    public static void subScribe(Observable observable, Observer observer) {
        RetroFitUtil.subScribe(observable, observer);
    }
}
