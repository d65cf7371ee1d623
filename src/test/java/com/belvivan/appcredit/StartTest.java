/*
 * Robolectric tests of app start-up and of the activity that hosts routed fragments. The launcher
 * test checks the application class and router set-up, then launches the package's launch intent.
 * It follows the index screen's redirect of a logged-out user to the two-tab login screen. The
 * host tests route a fragment with arguments and re-attach the same instance. They recreate and
 * destroy a host built from the started intent and check that an unknown route only shows a toast.
 */
package com.belvivan.appcredit;

import static com.belvivan.TestSupport.launch;
import static com.belvivan.TestSupport.nextStarted;
import static com.belvivan.TestSupport.openFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.TestSupport;
import com.belvivan.common.arouter.BaseFragmentActivity;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.user.login.Login20Activity;
import com.belvivan.user.login.PasswordLoginNextFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.leo.sys.manager.ActivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Each test starts logged out, which makes the index screen send the user to login.
        TestSupport.loggedOut();
    }

    @Test
    public void launcherSendsLoggedOutUserToLoginWithTwoTabs() {
        // Robolectric built the application from the manifest, so the app's own App class ran its
        // set-up.
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        // routes loaded: the user service is found by type
        assertNotNull(ARouter.getInstance().navigation(MineUserService.class));

        // The same launch intent a home screen would use for this package.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        IndexActivity index = launch(launcher);
        // The index screen finishes itself right after routing the logged-out user on.
        assertTrue(index.isFinishing());

        Intent next = nextStarted();
        assertEquals(Login20Activity.class.getName(), next.getComponent().getClassName());
        Login20Activity login = launch(next);
        SlidingTabLayout tabs = login.findViewById(com.belvivan.user.R.id.tabLayout);
        // The login screen offers two tabs, and its pager has one page for each.
        assertEquals(2, tabs.getTabCount());
        assertEquals("快捷登录/注册", tabs.getTitleView(0).getText().toString());
        assertEquals("密码登录", tabs.getTitleView(1).getText().toString());
        assertEquals(2, ((ViewPager) login.findViewById(com.belvivan.user.R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void fragmentHostShowsRoutedFragmentWithItsArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("phoneNum", "13800000001");
        // openFragment hosts the routed fragment; the phone argument must reach its view.
        PasswordLoginNextFragment fragment = openFragment("/user/passwordLoginNextFragment", bundle);
        TextView phone = fragment.getView().findViewById(com.belvivan.user.R.id.tv_phone);
        assertTrue(phone.getText().toString().contains("13800000001"));

        // the same instance, removed and added again, binds its views anew
        FragmentManager fm = fragment.getParentFragmentManager();
        // Removing and re-adding the same instance in the host's container destroys and recreates
        // its view, so the new views must be bound again.
        fm.beginTransaction().remove(fragment).commitNow();
        fm.beginTransaction().add(com.belvivan.common.R.id.baseFragment, fragment).commitNow();
        ((EditText) fragment.getView().findViewById(com.belvivan.user.R.id.et_password)).setText("pw");
        // With a password entered, the login button becomes clickable on the rebuilt view.
        assertTrue(fragment.getView().findViewById(com.belvivan.user.R.id.btn_login).isClickable());
        fm.beginTransaction().remove(fragment).commitNow();

        // a host recreated (as on rotation) keeps the one restored fragment; a destroyed host leaves the
        // app's stack
        RouterUtil.startFmc("", "/user/passwordLoginNextFragment", bundle);
        // Builds a host from the intent that startFmc started, then recreates it as on rotation.
        ActivityController<BaseFragmentActivity> host = Robolectric.buildActivity(BaseFragmentActivity.class, nextStarted())
                .setup().recreate();
        // After recreation only the restored fragment is present; the host adds no second copy.
        assertEquals(1, host.get().getSupportFragmentManager().getFragments().size());
        host.pause().stop().destroy();
        // Once destroyed, the host is no longer the current activity in the app's ActivityManager.
        assertNotSame(host.get(), ActivityManager.getAppManager().currentActivity());
    }

    @Test
    public void fragmentHostToastsForMissingRoute() {
        // A route that resolves to no fragment.
        RouterUtil.startFmc("", "/nowhere/fragment");
        BaseFragmentActivity host = Robolectric.buildActivity(BaseFragmentActivity.class, nextStarted()).setup().get();
        assertEquals("该模块暂不存在", ShadowToast.getTextOfLatestToast());
        // For a missing route the host only toasts and adds no fragment.
        assertEquals(0, host.getSupportFragmentManager().getFragments().size());
    }
}
