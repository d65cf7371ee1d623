/*
 * Robolectric tests of the user screens: the message centre, the profile editor, and the follow
 * and fan lists. Each test starts logged out and then logs in by phone number. Small helpers find
 * a fragment in an activity, lay out a loaded list so its rows get view holders, read a settings
 * row's right-hand value, and type into the dialog a row opens. The tests check what is shown on
 * screen and also check the server through NetUtils' API and the user service from LoginTest.
 */
package com.belvivan.user;

import static com.belvivan.TestSupport.await;
import static com.belvivan.TestSupport.loginAs;
import static com.belvivan.TestSupport.openFragment;
import static com.belvivan.user.LoginTest.awaitToast;
import static com.belvivan.user.LoginTest.click;
import static com.belvivan.user.LoginTest.service;
import static com.belvivan.user.MineTest.assertActivity;
import static com.belvivan.user.MineTest.assertRoute;
import static com.belvivan.user.MineTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvivan.TestSupport;
import com.belvivan.common.bean.UserInfoBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.CircleMsgModel;
import com.belvivan.common.model.FollowListModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.user.follow.UserListFragment;
import com.belvivan.user.login.Login20Activity;
import com.belvivan.user.msg.MineMessageFragment;
import com.belvivan.user.msg.MsgActivity;
import com.belvivan.user.msg.SysMessageFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs under Robolectric so views, dialogs, the main looper and started activities can be driven
 * and inspected on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class UserPagesTest {

    @Before
    public void setUp() {
        // Every test starts from the logged-out state and logs in itself, so no session carries
        // over from the test before.
        TestSupport.loggedOut();
    }

    /** The list of a loaded list page, laid out so its rows exist. */
    static RecyclerView list(Fragment page, int rows) {
        // The page's view must already exist; the list is its R.id.recyclerView.
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        // Waits for at least rows loaded items, not exactly that many, so a page holding more
        // still passes.
        await(rows + " rows", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= rows);
        // Gives the list an exact 1080x1920 size and lays it out so it creates view holders;
        // without this, row() finds none, and only rows that fit in that height get one.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static View row(RecyclerView list, int position) {
        // Throws a NullPointerException for a position that has no holder, such as one off-screen
        // or one asked for before list() laid the list out.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns the first attached fragment of the given type, or fails the test if there is none.
     */
    static <F extends Fragment> F page(FragmentActivity activity, Class<F> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type);
    }

    /** The value shown on a settings row (its right-hand text). */
    static String right(Activity a, int id) {
        // Expects the row to be a ViewGroup whose second child is the TextView holding the value.
        return ((TextView) ((ViewGroup) a.findViewById(id)).getChildAt(1)).getText().toString();
    }

    /**
     * Taps the row, writes the value into the EditText of the newest alert dialog and confirms it;
     * an empty value is passed as is so the refusal can be tested.
     */
    static void edit(Activity a, int id, String value) {
        click(a.getWindow().getDecorView(), id);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(value);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work the confirm posted before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void messageCentreListsSystemAndMyMessagesAndOpensThePost() {
        loginAs("13800000002");
        MsgActivity a = Robolectric.buildActivity(MsgActivity.class).setup().get();
        // The activity's title bar and its two tabs are checked before either list is read.
        assertEquals("消息中心", text(a.getWindow().getDecorView(), R.id.bar_tv_title));
        TabLayout tabs = a.findViewById(R.id.tablayout);
        assertEquals("系统消息", tabs.getTabAt(0).getText().toString());
        assertEquals("我的消息", tabs.getTabAt(1).getText().toString());

        // Both lists must hold at least two rows, because the second row of each is checked.
        RecyclerView sys = list(page(a, SysMessageFragment.class), 2);
        assertEquals("福利上线", text(row(sys, 0), R.id.tv_title));
        assertEquals("金币商城已上线，签到领金币兑好礼。", text(row(sys, 0), R.id.tv_content));

        RecyclerView mine = list(page(a, MineMessageFragment.class), 2);
        View first = row(mine, 0), reply = row(mine, 1);
        assertEquals("请问利率多少？", text(first, R.id.tv_content));
        // A plain message hides tv_report_name, while a reply shows both its own text and the
        // quoted text.
        assertEquals(View.GONE, first.findViewById(R.id.tv_report_name).getVisibility());
        assertEquals("@李顾问：谢谢支持。", text(reply, R.id.tv_content));
        assertEquals("@李顾问：总结得很到位，收藏了。", text(reply, R.id.tv_report_name));

        // Tapping view_tz on the reply routes to the post detail, and pId must equal that item's
        // tz_id.
        reply.findViewById(R.id.view_tz).performClick();
        CircleMsgModel.DataBean.ListBean item = (CircleMsgModel.DataBean.ListBean) ((BaseQuickAdapter<?, ?>) mine.getAdapter()).getItem(1);
        assertEquals(item.getTz_id(), assertRoute("/circle/bbsDetailFragment").getInt("pId"));
    }

    @Test
    public void userInfoEditsProfileUploadsAvatarPostsToMinePagesAndLogsOut() throws Exception {
        String phone = "13755500004";
        loginAs(phone);
        List<String> events = new ArrayList<>();
        // Catches the avatar URL posted on the "upHeader" bus event; it is unregistered at the end
        // of the avatar step.
        RxBus.getDefault().subscribe(this, "upHeader", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String url) {
                events.add(url);
            }
        });
        // Both mine pages are opened before any edit so the test can see them refresh afterwards.
        View mine20 = ((Fragment) openFragment("/user/mine20Fragment", null)).getView();
        View mine = ((Fragment) openFragment("/user/mineFragment", null)).getView();
        await("mine page", () -> "用户0004".equals(text(mine20, R.id.tv_name)));

        UserMsgActivity a = Robolectric.buildActivity(UserMsgActivity.class).setup().get();
        await("profile", () -> phone.equals(right(a, R.id.tabPhone)));
        assertEquals("用户0004", right(a, R.id.tabName));

        // An empty nickname is refused with a toast; the next edit then succeeds.
        edit(a, R.id.tabName, "");
        awaitToast("昵称不能为空");
        edit(a, R.id.tabName, "新昵称");
        awaitToast("修改成功");
        assertEquals("新昵称", right(a, R.id.tabName));
        // The nickname must change in three places: the editor row, the user service's cached
        // info, and the two mine pages (one shows it in tv_mobile).
        assertEquals("新昵称", service().getUserInfo().getNickname());
        await("mine page renamed", () -> "新昵称".equals(text(mine, R.id.tv_mobile)));
        await("mine 2.0 reloaded", () -> "新昵称".equals(text(mine20, R.id.tv_name)));

        edit(a, R.id.tabRealName, "张三");
        await("real name", () -> "张三".equals(right(a, R.id.tabRealName)));
        // Reads the profile back from the server with the current token to prove the real name was
        // saved there.
        assertEquals("张三", NetUtils.getApi().loadUserMsg(service().getToken()).blockingFirst().getData().getReal_name());

        // Writes an 8x8 PNG into the cache dir to serve as the picked image.
        File picture = new File(a.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The avatar button must launch a GET_CONTENT pick for result.
        a.findViewById(R.id.right_image2).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Sends the pick back with the file's URI, as if the user chose it; the screen then
        // uploads it.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        await("avatar uploaded", () -> !events.isEmpty());
        // The uploaded URL must contain "/uploads/" and also become the cached header.
        assertTrue(events.get(0).contains("/uploads/"));
        assertEquals(events.get(0), service().getUserInfo().getHeader());
        RxBus.getDefault().unregister(this);

        // Logging out must finish the activity, clear the login and open Login20Activity.
        click(a.getWindow().getDecorView(), R.id.tv_logout);
        assertTrue(a.isFinishing());
        assertFalse(service().isUserLogin());
        assertActivity(Login20Activity.class);
    }

    @Test
    public void followAndFanListsShowUsersPageOnAndOpenTheirPage() {
        // The user every other account follows; its id is kept as the target.
        int target = loginAs("13755500100").getId();
        UserInfoBean me = null;
        // Logs in PAGE + 1 further accounts and has each follow the target. The format gives
        // 13755500101 for i = 1, so with a page of 20 the last account is 13755500121. The final
        // login stays active as me.
        for (int i = 1; i <= PAGE + 1; i++) {
            me = loginAs(String.format("137555001%02d", i));
            // A code of 1 is the success answer each follow must get.
            assertEquals(1, NetUtils.getApi().followUser(String.valueOf(target), "1").blockingFirst().getCode());
        }

        Bundle bundle = new Bundle();
        // me follows only the target, so its follow list has a single row.
        bundle.putInt("userId", me.getId());
        RecyclerView follows = list(openFragment("/user/follow", bundle), 1);
        assertEquals("用户0100", text(row(follows, 0), R.id.tv_name));
        // Tapping a row opens that user's detail, with uId set to the target's id.
        row(follows, 0).performClick();
        assertEquals(target, assertRoute("/circle/userDetailActivity").getInt("uId"));

        // a full first page, then the next one as the list reaches its end
        bundle.putInt("userId", target);
        // The target has PAGE + 1 fans: first the test waits for a full first page.
        RecyclerView fans = list(openFragment("/user/funs", bundle), PAGE);
        // Then it waits for exactly one more fan, which comes from the second page that laying out
        // the list to its end asks for.
        await("second page", () -> ((BaseQuickAdapter<?, ?>) fans.getAdapter()).getData().size() == PAGE + 1);
        Object last = ((BaseQuickAdapter<?, ?>) fans.getAdapter()).getData().get(PAGE);
        // The item after the first page is the last follower, the account created by the final
        // loop pass.
        assertEquals("用户0121", ((FollowListModel.DataBean.ListBean) last).getNickname());
    }

    /**
     * Taken from the list fragment so the follower count always exceeds one page by exactly one.
     */
    private static final int PAGE = UserListFragment.PAGE_SIZE;
}
