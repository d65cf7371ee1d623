/*
 * Entry point for network calls. Four getters each build and cache one ApiService for a different
 * base URL. Each uses an OkHttp client copied from RetroFitUtil's shared base builder, plus a
 * TokenInterceptor. subScribe hands an Observable and a callback to RetroFitUtil's threading.
 * downloadAPK builds a separate progress-reporting client on each call. It writes the response
 * stream to the file on a computation thread, then passes the same stream to the observer on the
 * main thread.
 */
package com.belvivan.common.net;

import com.belvivan.common.net.config.Api;
import com.belvivan.common.net.config.ApiService;
import com.belvivan.common.net.loadInterceptor.ProgressListener;
import com.leo.sys.utils.FileUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

public class NetUtils {

    /**
     * Cached services, one per base URL: apiService for BASE_URL, apiService1 for
     * BASE_URL_COMMUNITY, apiService2 for BASE_URL_SHOP and apiService3 for IP. Each stays null
     * until its getter first runs.
     */
    private static ApiService apiService;
    private static ApiService apiService1;
    private static ApiService apiService2;
    private static ApiService apiService3;

    /**
     * @return 获得ApiService api
     */
    public static ApiService getApi() {
        // The class lock covers both the null check and the build, so concurrent first calls
        // create one service. All four getters share this lock.
        synchronized (NetUtils.class) {
            if (null == apiService) {
                OkHttpClient.Builder okHttpBuilder = RetroFitUtil.initOkHttp();
                // Each client gets its own copy of the builder from initOkHttp, with one
                // TokenInterceptor.
                okHttpBuilder.addInterceptor(new TokenInterceptor());
                // Retrofit resolves the relative paths of ApiService against this base URL, so the
                // same interface is served from four base URLs.
                apiService = RetroFitUtil.createService(Api.BASE_URL, okHttpBuilder).create(ApiService.class);
            }
            return apiService;
        }
    }

    /**
     * @return 获得ApiService api
     */
    public static ApiService getApi1() {

        synchronized (NetUtils.class) {
            if (null == apiService1) {
                OkHttpClient.Builder okHttpBuilder = RetroFitUtil.initOkHttp();
                okHttpBuilder.addInterceptor(new TokenInterceptor());
                apiService1 = RetroFitUtil.createService(Api.BASE_URL_COMMUNITY, okHttpBuilder).create(ApiService.class);
            }
            return apiService1;
        }
    }
    /**
     * @return 获得ApiService api
     */
    public static ApiService getApi2() {

        synchronized (NetUtils.class) {
            if (null == apiService2) {
                OkHttpClient.Builder okHttpBuilder = RetroFitUtil.initOkHttp();
                okHttpBuilder.addInterceptor(new TokenInterceptor());
                apiService2 = RetroFitUtil.createService(Api.BASE_URL_SHOP, okHttpBuilder).create(ApiService.class);
            }
            return apiService2;
        }
    }

    /**
     * @return 获得ApiService api
     */
    public static ApiService getApi3() {

        synchronized (NetUtils.class) {
            if (null == apiService3) {
                OkHttpClient.Builder okHttpBuilder = RetroFitUtil.initOkHttp();
                okHttpBuilder.addInterceptor(new TokenInterceptor());
                apiService3 = RetroFitUtil.createService(Api.IP, okHttpBuilder).create(ApiService.class);
            }
            return apiService3;
        }
    }



    public static void subScribe(Observable observable, Observer callBack) {
        // The threads and the throttling are chosen in RetroFitUtil.subScribe.
        RetroFitUtil.subScribe(observable, callBack);
    }

    /*
    下载
     */
    public static void downloadAPK(@NonNull String fileUrl, File file, ProgressListener listener, Observer observer) {
        //开始下载
        RetroFitUtil.getDownLoad(Api.BASE_URL,listener)
                .create(ApiService.class)
                .downLoad(fileUrl)
                .subscribeOn(Schedulers.io())//请求网络 在调度者的io线程
                .unsubscribeOn(Schedulers.io())//取消订阅 在io线程
                .map(ResponseBody::byteStream)//获取流信息
                .observeOn(Schedulers.computation())
                .doOnNext(inputStream -> FileUtils.writeFileFromIS(file, inputStream, false))//写入文件
                .observeOn(AndroidSchedulers.mainThread())//在主线程 回调
                .subscribe(observer);
    }
}
