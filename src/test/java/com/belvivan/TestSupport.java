package com.belvivan;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.bean.UserInfoBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.LoginModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.stubs.server.BackendServer;
import com.belvivan.user.base.UserInfoManager;
import com.leo.sys.utils.SharePreferenceUtils;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Shared steps of the tests: the stand-in backend (the app's base-URL setting points at it, see the
 * pom), logging a user in through the app's own client, waiting for the app's background work, and
 * opening screens the way the app opens them.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static BackendServer server() {
        return BackendServer.get();
    }

    /**
     * Logged out, as a fresh install. Also points ARouter at this test's application (the router
     * keeps the context of its first init, and a Robolectric run makes one application per test) and
     * clears the static state earlier tests leave behind.
     */
    public static void loggedOut() {
        try {
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
            // ButterKnife's click debounce is a static flag re-armed by a posted runnable, which a
            // test that ends early leaves unrun.
            Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
            debounce.setAccessible(true);
            debounce.set(null, true);
            // Bus subscribers and sticky events of earlier tests' screens (Robolectric destroys none).
            for (String name : new String[] {"subscriptions", "stickyEvents"}) {
                Field field = RxBus.class.getDeclaredField(name);
                field.setAccessible(true);
                ((Map<?, ?>) field.get(RxBus.getDefault())).clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        UserInfoManager.getInstance().logOut();
    }

    /** Logs the user in with an SMS code, through the app's client, and stores the session as the login screen does. */
    public static UserInfoBean loginAs(String phone) {
        server();
        NetUtils.getApi().sendCode(phone).blockingFirst();
        LoginModel model = NetUtils.getApi().login(phone, server().lastSmsCode(phone), "0").blockingFirst();
        UserInfoBean user = new UserInfoBean();
        user.setToken(model.getData().getToken());
        user.setId(model.getData().getId());
        user.setPhone(phone);
        UserInfoManager.getInstance().saveUser(user);
        SharePreferenceUtils.save("token", user.getToken());
        return user;
    }

    /** Runs the main looper until the condition holds (background requests land there), or fails after about 30 s. */
    public static void await(String what, BooleanSupplier condition) {
        for (int i = 0; i < 1500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    /** The next activity the app started (from any context), waiting for it if need be. */
    public static Intent nextStarted() {
        Intent[] found = new Intent[1];
        await("an activity to start", () -> (found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return found[0];
    }

    /** Starts the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A launch(Intent intent) {
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens a routed fragment the way the app does (RouterUtil.startFmc) and returns it, hosted and shown. */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F openFragment(String path, Bundle bundle) {
        RouterUtil.startFmc("", path, bundle);
        FragmentActivity host = launch(nextStarted());
        Fragment fragment = host.getSupportFragmentManager().findFragmentById(com.belvivan.common.R.id.baseFragment);
        assertNotNull("no fragment at " + path, fragment);
        return (F) fragment;
    }
}
