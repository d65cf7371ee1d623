/*
 * Exercises the "mine" area: session handling in the user service, an expired token, the
 * Mine20Fragment rows for a partner and a non-partner account, and the older MineFragment with its
 * shop icon, balance and message dot. Each page test logs in, opens the routed fragment, waits for
 * its server data, then taps rows and checks the next started intent. That intent is a web
 * activity with a url, a routed fragment with arguments, or an activity class. The assertWeb,
 * assertRoute and assertActivity helpers each read the next started intent, so taps are checked
 * one by one in the order they were made.
 */
package com.belvivan.user;

import static com.belvivan.TestSupport.await;
import static com.belvivan.TestSupport.loginAs;
import static com.belvivan.TestSupport.nextStarted;
import static com.belvivan.TestSupport.openFragment;
import static com.belvivan.user.LoginTest.click;
import static com.belvivan.user.LoginTest.service;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvivan.TestSupport;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.bean.UserInfoBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.event.UserReadMsgEvent;
import com.belvivan.common.net.config.WebPath;
import com.belvivan.user.base.UserInfoManager;
import com.belvivan.user.login.Login20Activity;
import com.belvivan.user.msg.MsgActivity;
import com.leo.sys.utils.SharePreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MineTest {

    @Before
    public void setUp() {
        TestSupport.loggedOut();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The web activity was started with a url holding this part. */
    static void assertWeb(String urlEnd) {
        Intent web = nextStarted();
        assertEquals(BaseAgentActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        // The message includes the url that was opened, so a failure shows it.
        assertTrue(url + " holds " + urlEnd, url.contains(urlEnd));
    }

    /** A routed page was asked for (startFmc); returns its arguments. */
    static Bundle assertRoute(String path) {
        Intent intent = nextStarted();
        assertEquals(path, intent.getStringExtra(AppConfig.FG_PATH));
        // A routed page's arguments travel in the AC_BUNDLE extra. Callers read ints such as
        // userId or type from it.
        return intent.getBundleExtra(AppConfig.AC_BUNDLE);
    }

    static void assertActivity(Class<?> type) {
        assertEquals(type.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void userServiceHoldsSessionShowsDotAndLogsOutClosingActivities() throws Exception {
        MineUserService s = service();
        assertFalse(s.isUserLogin());
        assertEquals("", s.getToken());
        UserInfoBean user = loginAs("13800000003");
        assertTrue(s.isUserLogin());
        assertEquals(user.getToken(), s.getToken());
        assertEquals(user.getId(), s.getUserInfo().getId());
        assertEquals(1, s.getVersionCode());

        // A one-slot array lets the anonymous callback hand the event back to the test.
        Object[] dot = {null};
        RxBus.getDefault().subscribe(this, new RxBus.Callback<UserReadMsgEvent>() {
            @Override
            public void onEvent(UserReadMsgEvent event) {
                dot[0] = event;
            }
        });
        s.showMsgDot();
        // The event is checked only after the main looper runs, because the subscriber is expected
        // to get it after that.
        ShadowLooper.idleMainLooper();
        // haveMsg is private on the event, so it is read by reflection. showMsgDot must have set
        // it to true.
        java.lang.reflect.Field haveMsg = UserReadMsgEvent.class.getDeclaredField("haveMsg");
        haveMsg.setAccessible(true);
        assertEquals(true, haveMsg.get(dot[0]));
        RxBus.getDefault().unregister(this);

        // Both activities are open before logOut, so the test can see that logOut finishes them.
        MsgActivity msg = Robolectric.buildActivity(MsgActivity.class).setup().get();
        UserMsgActivity info = Robolectric.buildActivity(UserMsgActivity.class).setup().get();
        s.logOut();
        ShadowLooper.idleMainLooper();
        assertTrue(msg.isFinishing());
        assertTrue(info.isFinishing());
        assertFalse(s.isUserLogin());
        assertNull(s.getUserInfo());
        // Logout clears the saved token preference as well as the user held by the service.
        assertEquals("", SharePreferenceUtils.getString("token"));
    }

    @Test
    public void expiredSessionReplyLogsOutAndOpensLogin() {
        UserInfoBean user = loginAs("13800000003");
        // The saved user and the token preference both hold the bad token, so the page's request
        // goes out with it. The reply then logs out and opens Login20Activity.
        user.setToken("expired");
        UserInfoManager.getInstance().saveUser(user);
        SharePreferenceUtils.save("token", "expired");
        openFragment("/user/mine20Fragment", null);
        await("logged out", () -> !service().isUserLogin());
        assertActivity(Login20Activity.class);
    }

    @Test
    public void mine20ShowsPartnerDataAndOpensEachPage() {
        String token = loginAs("13800000001").getToken();
        View v = ((Mine20Fragment) openFragment("/user/mine20Fragment", null)).getView();
        await("profile", () -> "张经理".equals(text(v, R.id.tv_name)));
        assertEquals(View.GONE, v.findViewById(R.id.tv_partner).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_agent).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_tg_money).getVisibility());
        assertEquals("2", text(v, R.id.tv_agent_num));
        assertEquals("36.50", text(v, R.id.tv_commission));
        assertEquals("128.50", text(v, R.id.tv_money));
        assertEquals("13800000001", text(v, R.id.tv_mobile));

        // ids and pages are parallel arrays. Clicking ids[i] must open out/pages[i].html with the
        // token as the first query parameter, for example tv_agent opens out/agents.html?token=…
        // and money_layout opens out/withdrawal.html?token=….
        int[] ids = {R.id.tv_tg_money, R.id.tv_agent, R.id.commission_layout, R.id.tv_extension,
                R.id.viewFaceBack, R.id.tv_report_rule, R.id.money_layout};
        String[] pages = {"team", "agents", "commission", "extension", "feedback", "reportabout", "withdrawal"};
        for (int i = 0; i < ids.length; i++) {
            click(v, ids[i]);
            assertWeb("out/" + pages[i] + ".html?token=" + token);
        }
        click(v, R.id.viewProblem);
        assertWeb(WebPath.PROBLEM);
        click(v, R.id.iv_setting);
        assertActivity(UserMsgActivity.class);
        click(v, R.id.tv_gold_layout);
        assertRoute("/fuli/goldShopFragment");
        click(v, R.id.push_list);
        assertRoute("/community/StatusFragment");
        click(v, R.id.viewMemory);
        // Clearing the cache starts nothing and only shows a toast.
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mine20ShowsNonPartnerRowsAndWithdrawalNotice() {
        String token = loginAs("13800000003").getToken();
        View v = ((Mine20Fragment) openFragment("/user/mine20Fragment", null)).getView();
        await("profile", () -> "王小二".equals(text(v, R.id.tv_name)));
        // Non-partner account: the partner entry shows, and the agent, commission and team rows
        // are hidden, the reverse of the previous test.
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_partner).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.tv_agent).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.commission_layout).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.tv_tg_money).getVisibility());
        click(v, R.id.tv_partner);
        assertWeb("out/partner.html?token=" + token);

        // For this account the money row opens a notice dialog rather than a page, and btn_ok
        // dismisses it.
        click(v, R.id.tv_money_layout);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("累计满100元可提现", ((TextView) dialog.findViewById(R.id.msg)).getText().toString());
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void legacyMineShowsShopBalanceDotAndOpensItsPages() {
        UserInfoBean user = loginAs("13800000002");
        // The nickname is changed and saved before opening. The check below expects it in
        // tv_mobile.
        user.setNickname("李顾问");
        UserInfoManager.getInstance().saveUser(user);
        SharePreferenceUtils.save("have_msg", true);
        View v = ((MineFragment) openFragment("/user/mineFragment", null)).getView();
        await("shop balance", () -> "88.00".equals(text(v, R.id.tv_money)));
        assertEquals("李顾问", text(v, R.id.tv_mobile));
        // getCreatedFromResId shows which drawable the shop icon was set from: user_ic_shop here,
        // and user_ic_shop_1 for the shopless account in the last test.
        assertEquals(R.drawable.user_ic_shop, shadowOf(((ImageView) v.findViewById(R.id.iv_shop)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, v.findViewById(R.id.iv_msg_hint).getVisibility());

        String token = user.getToken();
        click(v, R.id.iv_shop);
        // Only the end of the url is checked, so the token is not the first query parameter of the
        // shop link.
        assertWeb("&token=" + token);
        click(v, R.id.tv_withdrawal);
        assertWeb("out/tx.html?from=app&token=" + token);
        click(v, R.id.withdrawal_layout);
        assertWeb("out/txlog.html?from=app&token=" + token);
        click(v, R.id.viewService);
        assertWeb(WebPath.SERVICE);
        click(v, R.id.follow_layout);
        assertEquals(user.getId(), assertRoute("/user/follow").getInt("userId"));
        // The three rows open /circle/sb with type 1, 2 and 3 in array order, which is the i + 1
        // check.
        int[] sb = {R.id.product_layout, R.id.dynamic_layout, R.id.company_layout};
        for (int i = 0; i < sb.length; i++) {
            click(v, sb[i]);
            assertEquals(i + 1, assertRoute("/circle/sb").getInt("type"));
        }
        click(v, R.id.push_list);
        assertRoute("/community/StatusFragment");
        click(v, R.id.iv_header);
        assertActivity(UserMsgActivity.class);
        click(v, R.id.viewMemory);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());

        // The message icon hides the dot, clears have_msg, and opens MsgActivity.
        click(v, R.id.bar_right_image);
        assertEquals(View.GONE, v.findViewById(R.id.iv_msg_hint).getVisibility());
        assertFalse(SharePreferenceUtils.getBoolean("have_msg"));
        assertActivity(MsgActivity.class);
    }

    @Test
    public void legacyMineSendsShoplessUserToTheJoinPage() {
        String token = loginAs("13800000003").getToken();
        // With have_msg false, the dot is expected to stay hidden.
        SharePreferenceUtils.save("have_msg", false);
        View v = ((MineFragment) openFragment("/user/mineFragment", null)).getView();
        // Waits until the shopless icon and a 0.00 balance both show. Only then is the shop click
        // routed to the join page.
        await("shop status", () -> shadowOf(((ImageView) v.findViewById(R.id.iv_shop)).getDrawable()).getCreatedFromResId() == R.drawable.user_ic_shop_1
                && "0.00".equals(text(v, R.id.tv_money)));
        assertEquals(View.GONE, v.findViewById(R.id.iv_msg_hint).getVisibility());
        click(v, R.id.iv_shop);
        assertWeb("out/shopjoin.html?token=" + token);
    }
}
