/*
 * Holds the logged-in user as a process-wide singleton, caching it in memory and storing it as
 * JSON in shared preferences under one key. getUser loads the bean lazily from preferences
 * whenever no bean is cached, and login state is just whether it returns non-null. logOut clears
 * the cache and the stored user and token, then posts a UserLogOutEvent on the RxBus. showDot only
 * posts a UserReadMsgEvent carrying true.
 */
package com.belvivan.user.base;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belvivan.common.bean.UserInfoBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.event.UserLogOutEvent;
import com.belvivan.common.event.UserReadMsgEvent;
import com.leo.sys.utils.GsonUtil;
import com.leo.sys.utils.SharePreferenceUtils;

public class UserInfoManager {


    private static final String SAVE_KEY = "save_user_info";


    static UserInfoManager userManager;

    /**
     * The outer null check skips locking once the instance exists; the inner one stops two threads
     * that both saw null from creating two managers.
     */
    public static UserInfoManager getInstance() {
        if (userManager == null) {
            synchronized (UserInfoManager.class) {
                if (userManager == null) {
                    userManager = new UserInfoManager();
                }
            }
        }
        return userManager;
    }


    UserInfoBean userBean;


    public void saveUser(@NonNull UserInfoBean userBean) {
        // The cache is replaced before saving, so later getUser calls return this same object
        // without reading preferences.
        this.userBean = userBean;
        SharePreferenceUtils.save(SAVE_KEY, GsonUtil.beanToJson(userBean));
    }

    public UserInfoBean getUser() {

        if (userBean == null) {
            String userInfo = SharePreferenceUtils.getString(SAVE_KEY);
            // An empty stored string, which logOut writes, counts as no user.
            if (TextUtils.isEmpty(userInfo)) {
                return null;
            }
            userBean = GsonUtil.JsonToBean(userInfo, UserInfoBean.class);
        }
        return userBean;
    }

    public boolean isUserLogin() {
        return null != getUser();
    }


    public void logOut() {
        userBean = null;
        // Both keys are overwritten with empty strings rather than removed; getUser treats the
        // empty value as logged out.
        SharePreferenceUtils.save(SAVE_KEY, "");
        SharePreferenceUtils.save("token", "");
        RxBus.getDefault().post(new UserLogOutEvent(false));
    }


    public void showDot() {
        RxBus.getDefault().post(new UserReadMsgEvent(true));
    }


}
