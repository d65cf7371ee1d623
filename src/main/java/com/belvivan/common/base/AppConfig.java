/*
 * Shared constants: preference and extra keys, a page size, and the channel taken from AppUtils.
 */
package com.belvivan.common.base;

import com.leo.sys.utils.AppUtils;

public class AppConfig {
    public static final String TOKEN = "token";
    public static final String CHOOSE_LOCATION_KEY = "choose_gd_location";
    public static final String LOCATION_KEY = "gd_location";
    public static final String CHANNEL = AppUtils.UMENG_CHANNEL;
    public static final String IS_NEED_LOGIN = "isNeedLogin";
    //是否首次登陆
    public static final String IS_FIRST = "is_first";
    //是否有未读信息
    public static final String HAVE_MSG = "have_msg";
    public static final String UNIQUE = "unique";


    public static final int PAGE_SIZE = 20;

    /**
     * These four keys are written by RouterUtil.startFmc and read by BaseFragmentActivity's
     * injector, which uses the same literal strings, so a value changed here must change there
     * too.
     */
    public static final String FG_PATH = "fragment_path";
    public static final String AC_BUNDLE = "activity_bundle";
    public static final String AC_TITLE = "activity_title";
    public static final String HID_BAR = "activity_hid_bar";

    public static final String PUSH_GET_URL_KEY = "push_get_url_key";
}
