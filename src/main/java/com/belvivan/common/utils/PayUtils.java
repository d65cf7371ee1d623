package com.belvivan.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.belvivan.common.bean.WxPayBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.stubs.pay.PayStandIn;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * Hands an order to the payment SDKs (here their stand-in). Alipay's result map goes to the
 * observer on the main thread; WeChat's result ("success" or another word) is posted on the bus
 * under "weixinPay", as the WeChat pay-result screen does.
 */
public class PayUtils {

    public static void payByWx(Activity activity, WxPayBean wxPayBean) {
        String result = PayStandIn.weixinPay(wxPayBean == null ? null : wxPayBean.getPrepayid());
        // The result is queued on the main looper, so bus subscribers always handle it on the UI
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> RxBus.getDefault().post(result, "weixinPay"));
    }

    public static void payByAli(Activity activity, String orderInfo, Observer<Map<String, String>> observer) {
        // The SDK call blocks, so it runs on the io scheduler. The observer gets the result map or
        // the error on the main thread.
        Observable.fromCallable(() -> PayStandIn.aliPay(orderInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
