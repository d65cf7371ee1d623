package com.belvivan.common.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.BaseAgentActivity;

/**
 * Opens what a home or welfare block points at: jumpType 1 is a route path in the app, 2 is the id
 * of a goods item (its detail page), anything else a web page.
 */
public class PagerJumpUtil {

    public static void jump(Context context, int jumpType, String url) {
        // An empty url opens nothing, whatever the type.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (jumpType == 1) {
            RouterUtil.startFmc("", url);
        } else if (jumpType == 2) {
            Bundle bundle = new Bundle();
            // Throws NumberFormatException when a type-2 url is not a plain integer id.
            bundle.putInt("id", Integer.parseInt(url));
            RouterUtil.startFmc("", "/fuli/goodsDetailFragment", bundle);
        } else {
            BaseAgentActivity.startAgentWebActivity(context, url);
        }
    }
}
