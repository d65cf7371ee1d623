/*
 * Exposes the user module through the MineUserService interface and registers it with ARouter
 * under a route path, so other modules can reach it by that path. Each user method forwards to the
 * UserInfoManager singleton, so every caller shares one cached user. getVersionCode reads the
 * app's version code through the package manager, using the context stored by init; init must run
 * before it.
 */
package com.belvivan.user.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.common.bean.UserInfoBean;

@Route(path = "/user/userServiceImpl")
public class UserServiceImpl implements MineUserService {

    /**
     * Set only by init and read only by getVersionCode.
     */
    Context mContext;

    @Override
    public boolean isUserLogin() {
        return UserInfoManager.getInstance().isUserLogin();
    }

    @Override
    public String getToken() {
        // With no stored user, the token is an empty string rather than null.
        if (UserInfoManager.getInstance().getUser() != null) {
            return UserInfoManager.getInstance().getUser().getToken();
        } else {
            return "";
        }
    }

    @Override
    public UserInfoBean getUserInfo() {
        return UserInfoManager.getInstance().getUser();
    }

    @Override
    public void saveUserInfo(UserInfoBean userBean) {
        UserInfoManager.getInstance().saveUser(userBean);
    }

    @Override
    public void logOut() {
        UserInfoManager.getInstance().logOut();
    }

    @Override
    public void showMsgDot() {
        UserInfoManager.getInstance().showDot();
    }

    @Override
    public int getVersionCode() {
        // Stays 0 if the package lookup throws NameNotFoundException.
        int versionCode = 0;
        try {
            PackageInfo packageInfo
                    = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(),
                            0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public void init(Context context) {
        this.mContext = context;
    }
}
