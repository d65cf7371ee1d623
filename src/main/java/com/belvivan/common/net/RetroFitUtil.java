/*
 * Builds OkHttp clients and Retrofit instances and applies the threading used for requests.
 * initOkHttp sets up one base builder with 15-second timeouts and logging on first use.
 * createService turns a builder into a Retrofit with scalar and Gson converters and an RxJava 2
 * call adapter; NetUtils adds its token interceptor between these two steps. Download and JSON
 * clients are built fresh on each call and carry no token interceptor. subScribe runs a request on
 * an io thread and delivers the result on the main thread.
 */
package com.belvivan.common.net;

import android.util.Log;

import com.belvivan.common.net.loadInterceptor.LoadInterceptor;
import com.belvivan.common.net.loadInterceptor.ProgressListener;
import com.belvivan.common.net.logInterceptor.Level;
import com.belvivan.common.net.logInterceptor.LoggingInterceptor;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.leo.sys.base.AppContext;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetroFitUtil {

    /**
     * Base builder (timeouts and logging); initOkHttp hands each caller a copy of it, so the
     * interceptors one client adds stay with that client.
     */
    public static OkHttpClient.Builder builder;
    /**
     * Set by every createService call, so it holds the last Retrofit built.
     */
    private static Retrofit retrofit;
    /**
     * Replaced on each getDownLoad call.
     */
    static OkHttpClient.Builder downLoadBuilder;
    static OkHttpClient.Builder builderJson;


    public static Retrofit createService(String baseUrl) {

        return createService(baseUrl, initOkHttp());
    }

    public static Retrofit createService(String baseUrl, OkHttpClient.Builder builder) {
        // Scalars is registered first. Retrofit uses the first converter that can handle a type,
        // so String and primitive bodies are read as plain text and all other types go to Gson.
        return retrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }


    public static OkHttpClient.Builder initOkHttp() {
        // The base builder is created once, on the first call; NetUtils' getters call this method
        // while holding their class lock.
        if (builder == null) {
            builder = new OkHttpClient.Builder()
                    //连接  读取的时间
                    .readTimeout(15000L, TimeUnit.MILLISECONDS)
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS);
            builder.addInterceptor(new LoggingInterceptor.Builder()//构建者模式
                    .loggable(AppContext.LOG_SHOW) //是否开启日志打印
                    .setLevel(Level.BASIC) //打印的等级
                    .log(Log.INFO) // 打印类型
                    .request("Request") // request的Tag
                    .response("Response") // Response的Tag
                    .build()
            );
        }
        // build().newBuilder() is how the copy is made: the new builder starts from the built
        // client's settings and interceptor lists.
        return builder.build().newBuilder();
    }

    public static void subScribe(Observable observable, Observer callBack) {

        // throttleFirst passes the first emission and drops any other that arrives within 3
        // seconds of it, so a single-response request goes through. Its timer runs on the
        // computation scheduler by default, and observeOn then moves delivery to the main thread.
        observable.subscribeOn(Schedulers.io())//请求数据的事件发生在io线程
                .throttleFirst(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())      //请求完成后回调在主线程中执行
                .subscribe(callBack);//请求回调
    }

    public static Retrofit getDownLoad(String baseUrl, ProgressListener listener) {

        // A new client for each download, with its own progress interceptor for the given
        // listener.
        downLoadBuilder = new OkHttpClient.Builder()
                //连接  读取的时间
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS);
        downLoadBuilder.addInterceptor(new LoadInterceptor(listener))
                .build();
        // Only Retrofit's built-in converters apply; these cover the ResponseBody that a download
        // returns.
        return new Retrofit.Builder()
                .client(downLoadBuilder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();
    }

    public static Retrofit.Builder getBuilder() {
        return new Retrofit.Builder();
    }

    public static Retrofit createGsonService(String baseUrl) {
        // Rebuilds builderJson first, so each call gets a fresh client without the token
        // interceptor.
        initJsonOkHttp();
        return  getBuilder()
                .client(builderJson.build())
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static void initJsonOkHttp() {
        // Same 15-second timeouts and logging as initOkHttp, but on a new builder each call.
        builderJson = new OkHttpClient.Builder()
                //连接  读取的时间
                .readTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS);
        builderJson.addInterceptor(new LoggingInterceptor.Builder()//构建者模式
                .loggable(AppContext.LOG_SHOW) //是否开启日志打印
                .setLevel(Level.BASIC) //打印的等级
                .log(Log.INFO) // 打印类型
                .request("Request") // request的Tag
                .response("Response") // Response的Tag
                .build()
        );
    }
}
