/*
 * Runs the main screen behind the bottom navigation, or sends a logged-out user to the login route
 * and closes. For a logged-in user, initView inflates the navigation, wires NavFragment to the
 * main container and opens any page saved for later under the push key. When needCheckVersion
 * holds, it asks the server for the latest version, and if that version is newer it offers a
 * dialog. Accepting downloads the APK into the cache directory and hands it to the installer. Tab
 * reselects go to the tab's fragment when that fragment implements OnTabReselectListener.
 */
package com.belvivan.appcredit;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.appcredit.nav.NavFragment;
import com.belvivan.appcredit.nav.OnTabReselectListener;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.base.BaseActivity;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.model.VersionModel;
import com.belvivan.common.net.CallBack;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.SysModelCall;
import com.belvivan.common.ui.dialog.BAlterDialog;
import com.belvivan.common.ui.dialog.DialogClickListener;
import com.belvivan.common.ui.widget.NavigationButton;
import com.jph.takephoto.uitl.TConstant;
import com.leo.sys.utils.AppUtils;
import com.leo.sys.utils.SharePreferenceUtils;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.InputStream;

/**
 * The main screen and launcher: the bottom navigation over the tab container. A logged-out user
 * is sent to the login screen instead. A logged-in user gets the page a push left for later, and on
 * a plain start the version check, which offers to download and install a newer APK.
 */
@Route(path = "/app/indexActivity")
public class IndexActivity extends BaseActivity implements NavFragment.OnNavigationReselectListener {
    /** Login screens pass false: a version check is only due on a plain start. */
    @Autowired
    boolean needCheckVersion = true;

    /**
     * Kept in a field because the dialog's own button listener must dismiss it; each newer-version
     * response replaces it with a fresh dialog.
     */
    private BAlterDialog updateDialog;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_index;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The same service answers both the login question here and the local version code that
        // checkVersion compares against.
        MineUserService userService = ARouter.getInstance().navigation(MineUserService.class);
        if (userService == null || !userService.isUserLogin()) {
            // finish() and return stop the rest of initView, so a logged-out start never builds
            // the navigation or runs the version check.
            ARouter.getInstance().build("/user/login").navigation(this);
            finish();
            return;
        }
        ((ViewStub) findViewById(R.id.nav_stub)).inflate();
        // Looked up only after the stub is inflated; setup gives NavFragment this activity as its
        // reselect listener and main_container as the place it shows tab fragments.
        NavFragment navFragment = (NavFragment) getSupportFragmentManager().findFragmentById(R.id.fag_nav);
        navFragment.setup(this, getSupportFragmentManager(), R.id.main_container, this);

        // The page of a push opened while the app was not running or the user was logged out.
        String pushUrl = SharePreferenceUtils.getString(AppConfig.PUSH_GET_URL_KEY);
        if (!TextUtils.isEmpty(pushUrl)) {
            // Cleared before the page opens, so the saved push page is shown once and not again on
            // the next start.
            SharePreferenceUtils.save(AppConfig.PUSH_GET_URL_KEY, "");
            BaseAgentActivity.startAgentWebActivity(this, pushUrl);
        }
        if (needCheckVersion) {
            // The user service supplies the local version code; the server answers with its latest
            // one.
            checkVersion(userService.getVersionCode());
        }
    }

    @Override
    public void initData() {
    }

    private void checkVersion(int versionCode) {
        NetUtils.subScribe(NetUtils.getApi().checkVersion(), new SysModelCall<VersionModel>(mDisposable) {
            @Override
            protected void onSuccess(VersionModel model) {
                VersionModel.DataBean data = model.getData();
                // Only a strictly higher server code shows the dialog: server 12 against local 11
                // offers the update, while 11 against 11 or 10 returns silently.
                if (data.getVersionCode() <= versionCode) {
                    return;
                }
                updateDialog = new BAlterDialog(IndexActivity.this, data.getContent(), new DialogClickListener() {
                    @Override
                    public void doLeft() {
                        updateDialog.dismiss();
                    }

                    @Override
                    public void doRight() {
                        updateDialog.dismiss();
                        // The dialog is dismissed first, then the download starts from the URL in
                        // the same response.
                        downloadApk(data.getUrl());
                    }
                });
                updateDialog.show();
            }

            @Override
            protected void onFail(int code, String message) {
            }
        });
    }

    private void downloadApk(String url) {
        // Fixed name in the app's cache directory, so each download writes to the same update.apk
        // path that onComplete installs.
        File file = new File(getCacheDir(), "update.apk");
        showLoadDialog(false);
        NetUtils.downloadAPK(url, file, (bytesRead, contentLength, done) -> {
        }, new CallBack<InputStream>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Added to the screen's disposable container alongside the version-check call.
                mDisposable.add(d);
            }

            @Override
            public void onNext(InputStream inputStream) {
            }

            @Override
            public void onError(Throwable e) {
                stopLoadDialog();
                showMessage("下载失败");
            }

            @Override
            public void onComplete() {
                stopLoadDialog();
                // Installs the finished file through the app's file provider authority as given by
                // TConstant.
                AppUtils.installApp(file.getPath(), TConstant.getFileProviderName(IndexActivity.this));
            }
        });
    }

    @Override
    public void onReselect(NavigationButton navigationButton) {
        Fragment fragment = navigationButton.getFragment();
        // Fragments that do not implement OnTabReselectListener simply ignore a reselect.
        if (fragment instanceof OnTabReselectListener) {
            ((OnTabReselectListener) fragment).onTabReselect();
        }
    }
}
