/*
 * Wraps an AMap location client so a screen can request location updates. The constructor only
 * stores the context and listener; initClient builds the client, attaches that listener and
 * applies the options; startLocation and onStopLocation pass the call on to the client. Because
 * both check for a null client, they do nothing until initClient has run, so initClient must be
 * called first. Results reach the caller only through the listener supplied at construction.
 */
package com.belvivan.common.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * 说明  定位类
 */

public class GaodeLocation {
    AMapLocationClient mLocationClient;
    Context mContext;
    AMapLocationListener mLocationListener;

    /**
     * No client exists yet; initClient has to run before startLocation has any effect.
     */
    public GaodeLocation(Context mContext, AMapLocationListener mLocationListener) {
        this.mContext = mContext;
        this.mLocationListener = mLocationListener;
    }

    /**
     * 开启定位，必须在初始化后调用
     */
    public void startLocation() {
        // Guards against a call made before initClient, in which case it silently does nothing.
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    /**
     * 初始化定位
     */
    public void initClient() {
        // 创建定位
        mLocationClient = new AMapLocationClient(mContext);
        // 设置请求定位的监听
        mLocationClient.setLocationListener(mLocationListener);
        // 2 配置定位参数
        AMapLocationClientOption option = new AMapLocationClientOption();
        // 配置定位模式, 定位模式有高精度模式、低功耗模式、仅设备模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 高精度模式
        // The option object is also set up here for GPS first, a 10 m device-mode distance filter,
        // address lookup and a 20000 ms (20 s) network timeout, and is applied all at once at the
        // end.
        option.setOnceLocationLatest(true); //获取最新的定位结果
        // 配置定位是否使用GPS, gps的信息获取需要进行户外搜星, 同时也是比较消耗电量的
        option.setGpsFirst(true);
        // 设置发生位置变化的时候才定位  10m发生位置变化的时候定位
        option.setDeviceModeDistanceFilter(10);

        // Reverse-geocoded address text is requested in Chinese, together with setNeedAddress
        // below.
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.ZH);//设置逆地理信息的语言为中文

        //设置返回逆地理地址信息
        option.setNeedAddress(true);
        //网络定位请求超时时间
        option.setHttpTimeOut(20000);

        // 配置参数到定位中
        mLocationClient.setLocationOption(option);
    }

    /**
     * 停止定位
     */
    public void onStopLocation() {
        // 如果定位已经被实例化了
        if (mLocationClient != null) {
            // 停止定位
            mLocationClient.stopLocation();
        }
    }
}
