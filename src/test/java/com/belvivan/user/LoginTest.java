/*
 * Runs the login flows under Robolectric: the SMS code and password tabs of Login20Activity, the
 * password and set-password pages those tabs route to, and the older LoginActivity. Each
 * successful flow ends with a started home activity and a saved session. Codes are read from
 * TestSupport's server after a send succeeds, and every test starts logged out. MineTest reuses
 * the static helpers here, click and service. The last test leaves screens while their requests
 * run, collects RxJava errors that cannot be delivered, and checks that none appear and no screen
 * opens.
 */
package com.belvivan.user;

import static com.belvivan.TestSupport.await;
import static com.belvivan.TestSupport.launch;
import static com.belvivan.TestSupport.nextStarted;
import static com.belvivan.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.TestSupport;
import com.belvivan.appcredit.IndexActivity;
import com.belvivan.common.arouter.BaseFragmentActivity;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.net.config.WebPath;
import com.belvivan.user.login.CaptchaLoginFragment;
import com.belvivan.user.login.Login20Activity;
import com.belvivan.user.login.PasswordLoginFragment;
import com.leo.sys.utils.SharePreferenceUtils;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        TestSupport.loggedOut();
    }

    /** A tap as the user makes it (the bindings drop a second tap until the looper runs). */
    static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Running the looper right after each click also lets the toast or intent it causes appear
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static MineUserService service() {
        // Looked up through ARouter by interface. The tests read login state, token and user info
        // from this service.
        return ARouter.getInstance().navigation(MineUserService.class);
    }

    /** The home was asked for, as the logins open it. */
    static void assertHomeStarted() {
        Intent home = nextStarted();
        assertEquals(IndexActivity.class.getName(), home.getComponent().getClassName());
        // The default of true in the read makes a missing extra fail as well as an explicit true.
        assertFalse(home.getBooleanExtra("needCheckVersion", true));
        assertTrue(service().isUserLogin());
        // After login, the service's token and the saved "token" preference must agree.
        assertEquals(service().getToken(), SharePreferenceUtils.getString("token"));
    }

    static View tab(Login20Activity login, Class<? extends Fragment> type) {
        // Tabs are found by fragment type among the activity's fragments, and the first match
        // wins. A missing tab fails the test instead of returning null.
        for (Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.getView();
        }
        throw new AssertionError("no tab " + type);
    }

    /** A routed fragment page the app asked for (startFmc), opened as the system would. */
    static View openRequested(String path) {
        Intent intent = nextStarted();
        assertEquals(path, intent.getStringExtra(AppConfig.FG_PATH));
        // launch turns the captured intent into a running host. The routed fragment sits in the
        // common baseFragment container.
        FragmentActivity host = launch(intent);
        return host.getSupportFragmentManager().findFragmentById(com.belvivan.common.R.id.baseFragment).getView();
    }

    @Test
    public void smsLoginSendsCodeChecksInputLogsInAndOpensHome() {
        Login20Activity login = Robolectric.buildActivity(Login20Activity.class).setup().get();
        View v = tab(login, CaptchaLoginFragment.class);
        String phone = "13755500001";

        // A seven-digit number fails the phone check both for sending a code and for logging in.
        // With a valid phone and no code, the toast is about the code, so the phone is checked
        // before the code.
        type(v, R.id.et_phone, "1375550");
        click(v, R.id.tv_code);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        click(v, R.id.btn_login);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(v, R.id.et_phone, phone);
        click(v, R.id.btn_login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        click(v, R.id.tv_code);
        awaitToast("验证码已发送");
        TextView code = v.findViewById(R.id.tv_code);
        assertFalse(code.isClickable());
        // The countdown starts from 60. 59 is also accepted because a tick may pass before the
        // text is read.
        assertTrue(code.getText().toString().matches("(60|59)s"));

        type(v, R.id.et_code, server().lastSmsCode(phone));
        View button = v.findViewById(R.id.btn_login);
        // With phone and code filled in, the button stays unclickable until the agreement box is
        // ticked, and ticking it alone makes it clickable.
        assertFalse("agreement not ticked", button.isClickable());
        ((CheckBox) v.findViewById(R.id.agreement_btn)).setChecked(true);
        assertTrue(button.isClickable());

        click(v, R.id.btn_login);
        assertHomeStarted();
        assertTrue(login.isFinishing());
        assertEquals("用户0001", service().getUserInfo().getNickname());
    }

    @Test
    public void smsLoginShowsServerRefusal() {
        Login20Activity login = Robolectric.buildActivity(Login20Activity.class).setup().get();
        View v = tab(login, CaptchaLoginFragment.class);
        type(v, R.id.et_phone, "13800000003");
        // The server never sent this code, so its refusal comes back as a toast while the screen
        // stays open and logged out.
        type(v, R.id.et_code, "0000");
        click(v, R.id.btn_login);
        awaitToast("验证码错误或已过期");
        assertFalse(service().isUserLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void passwordLoginAsksTheFlowThenLogsInWithPassword() {
        Login20Activity login = Robolectric.buildActivity(Login20Activity.class).setup().get();
        View v = tab(login, PasswordLoginFragment.class);
        // A short number gets the same toast as an empty field here, so forget_password is checked
        // against a full phone.
        type(v, R.id.et_phone, "1380000");
        click(v, R.id.forget_password);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(v, R.id.et_phone, "13800000001");
        assertFalse(v.findViewById(R.id.btn_login).isClickable());
        ((CheckBox) v.findViewById(R.id.agreement_btn)).setChecked(true);
        assertTrue(v.findViewById(R.id.btn_login).isClickable());
        // For this account the tap does not log in. It routes to the next page with the phone
        // carried over.
        click(v, R.id.btn_login);

        View next = openRequested("/user/passwordLoginNextFragment");
        assertEquals("13800000001", ((TextView) next.findViewById(R.id.tv_phone)).getText().toString());
        type(next, R.id.et_password, "654321");
        click(next, R.id.btn_login);
        // A wrong password leaves the user logged out and the page open for another try.
        awaitToast("密码错误");
        assertFalse(service().isUserLogin());

        type(next, R.id.et_password, "123456");
        click(next, R.id.btn_login);
        assertHomeStarted();
        assertTrue(next.getContext() instanceof BaseFragmentActivity);
        // The routed host and the login screen both finish on success, so back does not return to
        // a login page.
        assertTrue(((BaseFragmentActivity) next.getContext()).isFinishing());
        assertTrue("login screen closed", login.isFinishing());
    }

    @Test
    public void setPasswordWithSmsCodeChecksInputLogsInAndClosesLogin() {
        String phone = "13755500002";
        // loginAs followed by loggedOut leaves this phone registered on the server but signed out
        // in the app.
        TestSupport.loginAs(phone);
        TestSupport.loggedOut();
        Login20Activity login = Robolectric.buildActivity(Login20Activity.class).setup().get();
        View v = tab(login, PasswordLoginFragment.class);
        type(v, R.id.et_phone, phone);
        ((CheckBox) v.findViewById(R.id.agreement_btn)).setChecked(true);
        click(v, R.id.btn_login);

        // registered without a password: set one, the phone filled in
        View set = openRequested("/user/forgetPasswordFragment");
        assertEquals(phone, ((TextView) set.findViewById(R.id.et_phone)).getText().toString());
        type(set, R.id.et_password, "12345");
        click(set, R.id.btn_login);
        // The phone is valid and the code still empty, yet the toast is about length, so length is
        // checked before the code.
        assertEquals("请设置密码长度6-20位", ShadowToast.getTextOfLatestToast());
        type(set, R.id.et_phone, "139");
        // The password is still the five-character one, but the toast is about the phone, so the
        // phone is checked before the password length.
        click(set, R.id.btn_login);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(set, R.id.et_phone, phone);
        click(set, R.id.tv_code);
        awaitToast("验证码已发送");
        type(set, R.id.et_code, server().lastSmsCode(phone));
        // Six characters, the lowest length the 6-20 rule allows.
        type(set, R.id.et_password, "abc123");
        click(set, R.id.btn_login);
        assertHomeStarted();
        assertTrue(((FragmentActivity) set.getContext()).isFinishing());
        assertTrue("login screen closed", login.isFinishing());
        // A direct password login through the API must now return code 1, which shows the new
        // password reached the server.
        assertEquals(1, com.belvivan.user.net.NetUtils.getBaseApi().passWordLogin(phone, "abc123", "0").blockingFirst().getCode());
    }

    @Test
    public void legacyLoginStartsLogsInAndOpensOneAgreementPage() {
        // Built with an explicit intent to LoginActivity, the older login screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        View v = login.getWindow().getDecorView();
        click(v, R.id.tv_agreement);
        Intent web = nextStarted();
        assertEquals(BaseAgentActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(WebPath.AGREEMENT, web.getStringExtra("url"));
        // No second intent is queued after the web one, so one tap on the agreement starts exactly
        // one page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        String phone = "13755500003";
        type(v, R.id.et_phone, phone);
        click(v, R.id.tv_code);
        awaitToast("验证码已发送");
        type(v, R.id.et_code, server().lastSmsCode(phone));
        click(v, R.id.btn_login);
        assertHomeStarted();
        assertTrue(login.isFinishing());
        assertEquals("用户0003", service().getUserInfo().getNickname());
    }

    /** Runs the main looper for about a second, while requests in flight come back. */
    static void idleASecond() throws InterruptedException {
        // Fifty rounds with a 20 ms sleep each, about one second. Each round runs the main looper
        // so replies from other threads get delivered.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void leavingTheScreensWhileTheirRequestsRunOpensAndBreaksNothing() throws Exception {
        String phone = "13755500006", reset = "13755500007";
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver, such as failures after a subscriber is gone, land in this
        // list instead of the default handler. reset() puts the default back before the assertion.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // Leaves the reset account registered and signed out, so the set-password page has an
        // account to change.
        TestSupport.loginAs(reset);
        TestSupport.loggedOut();
        // The code is sent through the API directly, so the screen is used only for the login tap.
        com.belvivan.common.net.NetUtils.getApi().sendCode(phone).blockingFirst();
        ActivityController<Login20Activity> login = Robolectric.buildActivity(Login20Activity.class).setup();
        View v = tab(login.get(), CaptchaLoginFragment.class);
        type(v, R.id.et_phone, phone);
        type(v, R.id.et_code, server().lastSmsCode(phone));
        // The click is not followed by idling, and the activity is destroyed at once, so the
        // request is still running when its screen goes away.
        v.findViewById(R.id.btn_login).performClick();
        login.pause().stop().destroy();
        ShadowLooper.idleMainLooper();

        login = Robolectric.buildActivity(Login20Activity.class).setup();
        v = tab(login.get(), PasswordLoginFragment.class);
        type(v, R.id.et_phone, "13800000001");
        v.findViewById(R.id.btn_login).performClick();
        login.pause().stop().destroy();
        ShadowLooper.idleMainLooper();

        com.belvivan.common.net.NetUtils.getApi().sendCode(reset).blockingFirst();
        // Queues the routed host intent, which is then built into a BaseFragmentActivity by hand
        // so the test holds its controller.
        RouterUtil.startFmc("", "/user/forgetPasswordFragment", null);
        ActivityController<BaseFragmentActivity> host = Robolectric.buildActivity(BaseFragmentActivity.class, nextStarted()).setup();
        v = host.get().getSupportFragmentManager().findFragmentById(com.belvivan.common.R.id.baseFragment).getView();
        type(v, R.id.et_phone, reset);
        type(v, R.id.et_code, server().lastSmsCode(reset));
        type(v, R.id.et_password, "abc123");
        v.findViewById(R.id.btn_login).performClick();
        host.pause().stop().destroy();
        // The looper runs only after all three screens are gone, so every reply arrives at a
        // destroyed screen.
        idleASecond();
        RxJavaPlugins.reset();
        // Comparing the text of the list puts any captured error into the failure message.
        assertEquals("[]", crashes.toString());
        // No reply that arrived late started a home or any other activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
