package com.belvivan.common.arouter.provider;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.belvivan.common.bean.UserInfoBean;

/**
 * Provider for the logged-in user's state, fetched through the router.
 */
public interface MineUserService extends IProvider {
    UserInfoBean getUserInfo();

    /**
     * 用户是否已经登录
     *
     * @return true 已经登录
     */
    boolean isUserLogin();

    /**
     * 获取 token
     */
    String getToken();

    /**
     * 登出
     */
    void logOut();

    /**
     * 保存用户信息
     * @param userInfo 用户信息
     */
    void saveUserInfo(UserInfoBean userInfo);

    /**
     * Shows the unread message indicator.
     */
    void showMsgDot();

    /**
     * 获取app版本号
     */
    int getVersionCode();
}
