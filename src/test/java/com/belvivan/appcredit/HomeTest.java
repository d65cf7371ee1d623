/*
 * Robolectric tests that log a user in against the backend, launch IndexActivity, drive its tabs
 * and home screen by clicks, and then check views, dialogs, toasts and the intents the app starts.
 * Each test begins logged out and ends with Screens.closeAll. start logs in and launches, tab
 * finds a navigation button inside the nav fragment, home waits until the home tab's data is
 * bound, and refresh fakes the pull gesture. As the visibility asserts show, phone 13800000001 is
 * a partner and 13800000003 is not.
 */
package com.belvivan.appcredit;

import static com.belvivan.TestSupport.await;
import static com.belvivan.TestSupport.launch;
import static com.belvivan.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvivan.TestSupport;
import com.belvivan.appcredit.index.Index20Fragment;
import com.belvivan.appcredit.nav.NavFragment;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.model.CirCleListModel;
import com.belvivan.common.ui.widget.NavigationButton;
import com.belvivan.user.login.Login20Activity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.leo.sys.utils.SharePreferenceUtils;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen of a logged-in user: the bottom navigation and the home tab. Needs the tab
 * fragments of the community, welfare and mine modules (routes NavFragment builds its tabs from).
 */
/* a tall screen, so that every row is laid out */
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs before every test so that the session and static state of an earlier test cannot leak
     * into this one.
     */
    @Before
    public void setUp() {
        TestSupport.loggedOut();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** The main screen of a logged-in user, as a login screen opens it (no version check). */
    static IndexActivity start(String phone) {
        // The login must come first: the activity reads the stored session when it starts, and
        // without one it would open the login screen instead.
        TestSupport.loginAs(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class).putExtra("needCheckVersion", false);
        return launch(intent);
    }

    private static NavigationButton tab(IndexActivity index, int id) {
        // The buttons live in the view of the fragment at fag_nav; the generic findViewById infers
        // NavigationButton from the return type, so a view of another type fails with a cast
        // error.
        return index.getSupportFragmentManager().findFragmentById(R.id.fag_nav).getView().findViewById(id);
    }

    /** The home tab, once its data has come and been laid out. */
    private static View home(IndexActivity index) {
        // The root is taken before the data arrives; the wait then settles pending work on each
        // pass and treats a non-empty user name as the sign that the response has been bound. A
        // name view that is not yet inflated counts as not ready.
        View root = tab(index, R.id.nav_item_1).getFragment().getView();
        await("the home data", () -> {
            Screens.settle();
            TextView name = root.findViewById(R.id.home_user_name);
            return name != null && name.getText().length() > 0;
        });
        return root;
    }

    private static String text(View root, int id) {
        // Fails with a cast error if the id is not a TextView, and with a null error if it is
        // absent.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Pull to refresh, as the gesture does: the spinner shows and the listener is told. */
    static SwipeRefreshLayout refresh(View home) throws ReflectiveOperationException {
        // setRefreshing(true) only shows the spinner and does not call the listener, so the
        // private mListener is read by reflection and called directly. The spinner is set first so
        // that a caller can wait for isRefreshing to turn false.
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_refresh_layout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        return swipe;
    }

    @Test
    public void tabsSwitchByHideAndShowAndReselectKeepsTab() {
        // Each click is followed by settle so that the fragment transaction has run before hidden
        // and selected states are read.
        IndexActivity index = start("13800000001");
        NavigationButton homeTab = tab(index, R.id.nav_item_1), mineTab = tab(index, R.id.nav_item_4);
        Fragment home = homeTab.getFragment();
        assertTrue(home instanceof Index20Fragment);
        assertTrue(homeTab.isSelected());
        // the unread-messages answer is kept
        await("the unread flag", () -> SharePreferenceUtils.getBoolean("have_msg"));

        // Switching tabs hides the old fragment instead of replacing it, which is why home must be
        // the same object when the tab is selected again.
        mineTab.performClick();
        Screens.settle();
        Fragment mine = mineTab.getFragment();
        assertNotSame(home, mine);
        assertTrue(mine.isAdded() && !mine.isHidden());
        assertTrue(home.isHidden());
        assertTrue(mineTab.isSelected() && !homeTab.isSelected());

        homeTab.performClick();
        Screens.settle();
        assertSame(home, homeTab.getFragment());
        assertTrue(!home.isHidden() && mine.isHidden());
        // The count taken here lets the reselect below prove that no fragment was added.
        int fragments = index.getSupportFragmentManager().getFragments().size();

        // selecting the shown tab again changes nothing (it is handed to the reselect listener)
        homeTab.performClick();
        Screens.settle();
        assertEquals(fragments, index.getSupportFragmentManager().getFragments().size());
        assertTrue(!home.isHidden() && homeTab.isSelected());

        ((NavFragment) index.getSupportFragmentManager().findFragmentById(R.id.fag_nav)).switchPage(3);
        // switchPage uses a zero-based index here: 3 selects the fourth tab, the same mine tab
        // that nav_item_4 opened.
        Screens.settle();
        assertTrue(!mine.isHidden() && home.isHidden());
    }

    @Test
    public void homeShowsPartnerDataProductsPopupOnceAndReports() throws Exception {
        // This user's home shows the partner block and hides the not-a-partner block.
        View home = home(start("13800000001"));
        assertEquals("张经理", text(home, R.id.home_user_name));
        assertEquals("128.50", text(home, R.id.app_home_cumulative_money));
        assertEquals(View.VISIBLE, home.findViewById(R.id.partner_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.not_layout).getVisibility());
        ViewFlipper news = home.findViewById(R.id.money_flipper);
        // The first child of the flipper is the first news row, with the masked phone in tv1 and
        // the amount in tv2.
        assertEquals("138****0001 获得佣金 ", text(news.getChildAt(0), R.id.tv1));
        assertEquals("50.00", text(news.getChildAt(0), R.id.tv2));
        assertEquals("邀请好友", text(home, R.id.app_home_action_1_name));

        // the popup comes a second later, once for its unique id
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Advancing the looper by one second is what lets the delayed popup show, and it is then
        // the latest dialog.
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing() && popup.findViewById(com.belvivan.common.R.id.popup_img) != null);
        popup.findViewById(com.belvivan.common.R.id.popup_img).performClick();
        assertTrue(nextStarted().getStringExtra("url").contains("/out/welfare.html"));
        popup.dismiss();
        // The count is taken after this popup; a full reload plus another second that adds no
        // dialog shows the popup appears only once for its id.
        int shown = ShadowDialog.getShownDialogs().size();
        SwipeRefreshLayout swipe = refresh(home);
        // The spinner turns off only when the reload is done, so this wait orders the reload
        // before the second one-second advance.
        await("the reload", () -> !swipe.isRefreshing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // header pages: withdrawal (open for this user) and an action card
        home.findViewById(R.id.app_home_withdrawal_btn).performClick();
        // Each web page opens in a started activity whose url extra carries the session token.
        assertTrue(nextStarted().getStringExtra("url").contains("/out/withdrawal.html?token="));
        home.findViewById(R.id.app_action_layout_1).performClick();
        assertTrue(nextStarted().getStringExtra("url").contains("/out/invite.html?token="));

        // the product grid: four a row; a product opens its page, "更多" is not open yet
        RecyclerView grid = home.findViewById(R.id.recyclerView);
        // Eight products fill two rows of four. Positions 0 to 7 are products, so position 8, past
        // the data, is the added "更多" cell, which only shows a toast.
        assertEquals(8, ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData().size());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent product = nextStarted();
        assertEquals(BaseAgentActivity.class.getName(), product.getComponent().getClassName());
        assertTrue(product.getStringExtra("url").contains("/out/product.html?name="));
        grid.findViewHolderForAdapterPosition(8).itemView.performClick();
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.right_btn).performClick();
        // The report page opens as a routed fragment, so its route path travels in the FG_PATH
        // extra.
        assertEquals("/app/reportFragment", nextStarted().getStringExtra(AppConfig.FG_PATH));
    }

    @Test
    public void circlePostsLikeFollowWithConfirmPreviewAndAuthor() {
        // This non-partner user sees the become-partner block and no withdrawal button.
        View home = home(start("13800000003"));
        assertEquals(View.GONE, home.findViewById(R.id.partner_layout).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.not_layout).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.app_home_withdrawal_btn).getVisibility());
        home.findViewById(R.id.become).performClick();
        assertTrue(nextStarted().getStringExtra("url").contains("/out/partner.html?token="));

        RecyclerView posts = home.findViewById(R.id.footer_recycler);
        @SuppressWarnings("unchecked")
        List<CirCleListModel.DataBean.ListBean> rows = ((BaseQuickAdapter<CirCleListModel.DataBean.ListBean, ?>) posts.getAdapter()).getData();
        // The posts are found by the start of their content; each index stays -1 if no such post
        // is loaded.
        int byOther = -1, own = -1;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getContent().startsWith("整理了本周")) byOther = i;
            if (rows.get(i).getContent().startsWith("前期收费")) own = i;
        }
        // The user's own post hides the follow button.
        assertEquals(View.GONE, posts.findViewHolderForAdapterPosition(own).itemView.findViewById(R.id.tv_is_love).getVisibility());

        // like, then unlike
        CirCleListModel.DataBean.ListBean post = rows.get(byOther);
        // Two rounds, like and then unlike. For example, a count of 5 while not liked becomes 6,
        // and the second round brings it back to 5.
        for (int i = 0; i < 2; i++) {
            int likes = post.getZan();
            boolean liked = post.isMyzan();
            posts.findViewHolderForAdapterPosition(byOther).itemView.findViewById(R.id.tv_bottom_love).performClick();
            // The wait watches the same bean the adapter holds, so it ends once the response has
            // updated that row's data.
            await("the like", () -> post.isMyzan() != liked);
            assertEquals(likes + (liked ? -1 : 1), post.getZan());
            // Settling lets the row rebind before its displayed count is compared with the bean.
            Screens.settle();
            assertEquals(String.valueOf(post.getZan()), text(posts.findViewHolderForAdapterPosition(byOther).itemView, R.id.tv_bottom_love));
        }

        // follow at once, unfollow only after the confirm
        for (int i = 0; i < 2; i++) {
            boolean following = post.isGuanzhu();
            posts.findViewHolderForAdapterPosition(byOther).itemView.findViewById(R.id.tv_is_love).performClick();
            // Only unfollowing asks for a confirmation; a follow goes out on the click.
            if (following) {
                AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
                assertEquals("确定不在关注此用户？", shadowOf(confirm).getMessage().toString());
                confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            await("the follow", () -> post.isGuanzhu() != following);
            Screens.settle();
            CheckedTextView follow = posts.findViewHolderForAdapterPosition(byOther).itemView.findViewById(R.id.tv_is_love);
            // After the toggle the label shows the new state, so a user who was following now sees
            // "关注".
            assertEquals(following ? "关注" : "已关注", follow.getText().toString());
        }

        // a picture opens the preview, the avatar the author's page
        posts.findViewHolderForAdapterPosition(byOther).itemView.findViewById(R.id.iv_2).performClick();
        // iv_2 is the post's second picture, so the preview opens at the zero-based index 1 of its
        // 2 images.
        Intent preview = nextStarted();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("CURRENT_ITEM", -1));
        assertEquals(2, ((List<?>) preview.getSerializableExtra("IMAGE_INFO")).size());
        posts.findViewHolderForAdapterPosition(byOther).itemView.findViewById(R.id.iv_user).performClick();
        Intent author = nextStarted();
        // The author page is a routed page that is handed the post's user id as uId in the bundle.
        assertEquals("/circle/userDetailActivity", author.getStringExtra(AppConfig.FG_PATH));
        assertEquals(post.getUser_id(), author.getBundleExtra(AppConfig.AC_BUNDLE).getInt("uId"));
    }

    @Test
    public void failedReloadStopsSpinnerAndExpiredSessionGoesToLogin() throws Exception {
        // Overwriting the stored token makes the reload's request carry a token the backend
        // refuses. The test expects both that the spinner stops and that the login screen starts.
        View home = home(start("13800000003"));
        SharePreferenceUtils.save("token", "expired");
        SwipeRefreshLayout swipe = refresh(home);
        await("the failure", () -> !swipe.isRefreshing());
        assertEquals(Login20Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void leavingHomeBeforeItsPopupComesShowsNone() {
        // The count is taken once home is loaded but before its one-second popup delay has passed.
        IndexActivity index = start("13800000001");
        home(index);
        int shown = ShadowDialog.getShownDialogs().size();
        // Leaving the screen here, before the delay ends, must cancel the pending popup, so the
        // count stays unchanged.
        Screens.closeAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
