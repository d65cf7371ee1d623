package com.belvivan.appcredit;

import android.os.Bundle;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.appcredit.nav.NavFragment;
import com.belvivan.appcredit.nav.OnTabReselectListener;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.common.base.BaseActivity;
import com.belvivan.common.ui.widget.NavigationButton;

/**
 * The main screen and launcher: the bottom navigation over the tab container. A logged-out user
 * is sent to the login screen instead.
 */
@Route(path = "/app/indexActivity")
public class IndexActivity extends BaseActivity implements NavFragment.OnNavigationReselectListener {
    /** Login screens pass false: a version check is only due on a plain start. */
    @Autowired
    boolean needCheckVersion = true;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_index;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        MineUserService userService = ARouter.getInstance().navigation(MineUserService.class);
        if (userService == null || !userService.isUserLogin()) {
            ARouter.getInstance().build("/user/login").navigation(this);
            finish();
            return;
        }
        ((ViewStub) findViewById(R.id.nav_stub)).inflate();
        NavFragment navFragment = (NavFragment) getSupportFragmentManager().findFragmentById(R.id.fag_nav);
        navFragment.setup(this, getSupportFragmentManager(), R.id.main_container, this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onReselect(NavigationButton navigationButton) {
        Fragment fragment = navigationButton.getFragment();
        if (fragment instanceof OnTabReselectListener) {
            ((OnTabReselectListener) fragment).onTabReselect();
        }
    }
}
