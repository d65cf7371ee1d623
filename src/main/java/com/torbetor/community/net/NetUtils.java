/*
 * Lazily builds a single shared proxy of the community API and passes subscriptions on to the
 * common RetroFitUtil helper.
 */
package com.torbetor.community.net;

import com.belvivan.common.net.config.Api;
import com.belvivan.common.net.RetroFitUtil;
import com.belvivan.common.net.TokenInterceptor;

import io.reactivex.Observable;
import io.reactivex.Observer;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public class NetUtils {

    /**
     * Null until the first getApi call, then reused by every later call.
     */
    static ApiCommunityService apiService;
    public static ApiCommunityService getApi(){
        // The class lock ensures that concurrent first calls build only one proxy. That proxy uses
        // a RetroFitUtil client with TokenInterceptor added and points at Api.BASE_URL_COMMUNITY.
        synchronized (NetUtils.class) {
            if (apiService == null){
                OkHttpClient.Builder builder = RetroFitUtil.initOkHttp();
                builder.addInterceptor(new TokenInterceptor());
                Retrofit retrofit = RetroFitUtil.createService(Api.BASE_URL_COMMUNITY, builder);
                apiService= retrofit.create(ApiCommunityService.class);
            }
        }
        return apiService;
    }

    public static void subScribe(Observable observable, Observer observer) {
        RetroFitUtil.subScribe(observable, observer);
    }
}
