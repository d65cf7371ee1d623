/*
 * Same lazy singleton as the fuli NetUtils, built on Api.BASE_URL_SHOP and handing out a shared
 * ApiShopService. Calls to subScribe go straight to RetroFitUtil.
 */
package com.belvivan.peer.net;

import com.belvivan.common.net.config.Api;
import com.belvivan.common.net.RetroFitUtil;
import com.belvivan.common.net.TokenInterceptor;

import io.reactivex.Observable;
import io.reactivex.Observer;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class NetUtils {
    /**
     * The field has package visibility, so other classes in com.belvivan.peer.net can read or
     * assign it without going through getApi.
     */
    static ApiShopService apiService;

    public static ApiShopService getApi(){
        synchronized (NetUtils.class){
            if (apiService == null){
                OkHttpClient.Builder client = RetroFitUtil.initOkHttp();
                client.addInterceptor(new TokenInterceptor());
                Retrofit retrofit = RetroFitUtil.createService(Api.BASE_URL_SHOP, client);
                apiService = retrofit.create(ApiShopService.class);
            }
        }
        return apiService;
    }


    public static void subScribe(Observable observable, Observer observer){
        RetroFitUtil.subScribe(observable, observer);
    }
}
