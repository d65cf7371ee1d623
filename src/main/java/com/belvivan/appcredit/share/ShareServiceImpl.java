package com.belvivan.appcredit.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvivan.common.arouter.PathConfig;
import com.belvivan.common.arouter.provider.ShareCallBack;
import com.belvivan.common.arouter.provider.ShareService;
import com.belvivan.stubs.share.ShareStandIn;
import com.leo.sys.utils.ToastUtil;

/**
 * Shares a link through the share SDKs (here their stand-in). Platforms as the callers pass them:
 * 2 QQ, 3 WeChat friends, 4 WeChat moments. The result comes back later on the main thread with
 * the platform as its code; a share without a listener shows it as a toast.
 */
@Route(path = PathConfig.App.SHARE)
public class ShareServiceImpl implements ShareService {

    @Override
    public void init(Context context) {
    }

    @Override
    public void share(int platform, Context context, String title, String content, String targetUrl,
                      String thumbUrl, ShareCallBack listener) {
        // The share itself runs on the caller's thread; only the reporting of the result is
        // posted.
        boolean shared = ShareStandIn.share(platform, title, content, targetUrl, thumbUrl);
        // The result is posted to the main looper, so the toast and the listener run on the UI
        // thread, always after share() has returned.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                ToastUtil.show(shared ? "分享成功" : "取消分享");
            } else if (shared) {
                listener.onComplete(platform);
            } else {
                listener.onCancel(platform);
            }
        });
    }

    @Override
    public void share(int platform, Context context, String title, String content, String targetUrl, String thumbUrl) {
        // Without a listener, the result becomes the toast.
        share(platform, context, title, content, targetUrl, thumbUrl, null);
    }
}
