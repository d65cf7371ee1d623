package com.belvivan.common.arouter.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Share provider; platform is an integer code defined by the implementation.
 */
public interface ShareService extends IProvider {
    /**
     * 分享
     *
     * @param platform    分享平台
     * @param context     Context
     * @param title       分享标题
     * @param content     分享内容
     * @param targetUrl   点击分享后，执行的跳转目标URL
     * @param thumbUrl    微信朋友圈等平台分享的头像
     * @param listener    分享结果回调
     */
    void share(int platform, Context context, String title, String content, String targetUrl,
               String thumbUrl, ShareCallBack listener);

    /**
     * Same share without a result callback.
     */
    void share(int platform, Context context, String title, String content, String targetUrl, String thumbUrl);
}
