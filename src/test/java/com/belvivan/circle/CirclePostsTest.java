/*
 * Robolectric tests of the circle's post screens: the feed, category pages, release with pictures
 * and payment, post detail, comment threads and user pages. Each test starts logged out, logs in
 * as a numbered user and opens a routed fragment or launches a host from a started intent. Tests
 * then await adapter data. The click helper idles the main looper after every tap, so dialogs and
 * posted work appear at once. Screens the app asks for are mostly checked, not opened, through
 * askedIntent and asked, which read the next started intent's route and bundle. Test data is read
 * or added directly through NetUtils API calls that block on their first result.
 */
package com.belvivan.circle;

import static com.belvivan.TestSupport.await;
import static com.belvivan.TestSupport.launch;
import static com.belvivan.TestSupport.loginAs;
import static com.belvivan.TestSupport.nextStarted;
import static com.belvivan.TestSupport.openFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belvivan.TestSupport;
import com.belvivan.circle.circle.CircleListFragment;
import com.belvivan.circle.release.ReleaseFragment;
import com.belvivan.circle.release.comment.CommentFragment;
import com.belvivan.circle.release.detail.DetailFragment;
import com.belvivan.circle.user.UserCompanyFragment;
import com.belvivan.circle.user.UserProductFragment;
import com.belvivan.circle.user.UserTzFragment;
import com.belvivan.common.arouter.BaseFragmentActivity;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.bean.CityBean;
import com.belvivan.common.bean.CommentBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.CirCleListModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.stubs.pay.PayStandIn;
import com.belvivan.user.login.Login20Activity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.leo.sys.utils.GsonUtil;
import com.leo.sys.utils.SharePreferenceUtils;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

/** The circle's post screens against the stand-in server: feed, categories, release, detail, threads, user pages. */
@RunWith(RobolectricTestRunner.class)
public class CirclePostsTest {

    @Before
    public void setUp() {
        // Every test starts logged out; the last test relies on this to reach the login redirect.
        TestSupport.loggedOut();
    }

    @Test
    public void feedListsCityPostsWithLikeFollowPreviewTabsAndCitySwitch() {
        loginAs("13800000003");
        // The saved location is the city the feed lists posts for when it opens.
        SharePreferenceUtils.save("gd_location", GsonUtil.beanToJson(city("北京", "010")));
        CircleListFragment feed = openFragment("/circle/circleFragment", null);
        RecyclerView rv = feed.getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter<CirCleListModel.DataBean.ListBean, ?> a = adapter(rv);
        await("feed of 北京", () -> titles(a).contains("北京地区抵押贷口子"));
        // A post from another city is absent, so the feed is filtered by city code.
        assertFalse(titles(a).contains("上海企业贷咨询"));
        // A String posted with the "nickName" tag updates the header name before post() returns.
        RxBus.getDefault().post("新昵称", "nickName");
        assertEquals("新昵称", ((TextView) feed.getView().findViewById(R.id.tv_user_name)).getText().toString());

        // Rows sit one position after their data index because adapter position 0 is the header
        // with the tabs and the city switch.
        int i = titles(a).indexOf("北京地区抵押贷口子");
        CirCleListModel.DataBean.ListBean post = a.getItem(i);
        int zan = post.getZan();
        boolean liked = post.isMyzan();
        click(row(rv, i + 1).findViewById(R.id.tv_bottom_love));
        // A like toggles isMyzan and moves the count by one: for example 5 unliked becomes 6
        // liked, 5 liked becomes 4.
        await("like", () -> post.isMyzan() != liked && post.getZan() == zan + (liked ? -1 : 1));
        assertEquals(!liked, ((CheckedTextView) row(rv, i + 1).findViewById(R.id.tv_bottom_love)).isChecked());
        assertFalse(post.isGuanzhu());
        click(row(rv, i + 1).findViewById(R.id.tv_is_love));
        await("follow", post::isGuanzhu);
        assertEquals("已关注", ((TextView) row(rv, i + 1).findViewById(R.id.tv_is_love)).getText().toString());
        click(row(rv, i + 1).findViewById(R.id.tv_is_love));
        // Unfollowing needs the confirm dialog; following does not.
        confirm("确定不在关注此用户？");
        await("unfollow", () -> !post.isGuanzhu());
        click(row(rv, i + 1).findViewById(R.id.iv_user));
        // Tapping the avatar asks for the user detail route with the post owner's id as uId.
        assertEquals(post.getUser_id(), asked("/circle/userDetailActivity").getInt("uId"));

        int pics = titles(a).indexOf("本周信用贷政策汇总");
        // Tapping the first picture of this post opens the preview with both of its pictures.
        click(row(rv, pics + 1).findViewById(R.id.iv1));
        Intent preview = nextStarted();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, ((List<?>) preview.getSerializableExtra(ImagePreviewActivity.IMAGE_INFO)).size());
        // The header tabs ask for the category route with pid "100" for tab2 and "2" for tab5.
        click(row(rv, 0).findViewById(R.id.tv_tab2));
        assertEquals("100", asked("/circle/businessFragment").getString("pid"));
        click(row(rv, 0).findViewById(R.id.tv_tab5));
        assertEquals("2", asked("/circle/businessFragment").getString("pid"));

        click(row(rv, 0).findViewById(R.id.tv_switch));
        asked("/circle/location");
        // A CityBean posted without a tag reloads the feed for the new city and updates the header
        // address.
        RxBus.getDefault().post(city("上海", "021"));
        await("feed of 上海", () -> titles(a).contains("上海企业贷咨询"));
        assertEquals("上海", ((TextView) row(rv, 0).findViewById(R.id.tv_address1)).getText().toString());
    }

    @Test
    public void businessCategoryListsItsPostsAndSwitchesCity() {
        loginAs("13800000003");
        SharePreferenceUtils.save("gd_location", GsonUtil.beanToJson(city("北京", "010")));
        // A category page opened with pid "1" lists only that category's posts for the saved city.
        Fragment page = openFragment("/circle/businessFragment", args("pid", "1"));
        RecyclerView rv = page.getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter<CirCleListModel.DataBean.ListBean, ?> a = adapter(rv);
        await("业务咨询 in 北京", () -> titles(a).contains("本周信用贷政策汇总"));
        assertFalse(titles(a).contains("北京地区抵押贷口子"));
        // Category pages hide the header's tab strip.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.tab_view).getVisibility());

        click(row(rv, 0).findViewById(R.id.tv_switch));
        // Here the location picker is asked for with useType 4, and the answer must carry the
        // "threePage" tag.
        assertEquals(4, asked("/circle/location").getInt("useType"));
        RxBus.getDefault().post(city("上海", "021"), "threePage");
        await("业务咨询 in 上海", () -> titles(a).contains("上海企业贷咨询"));
    }

    @Test
    public void releaseButtonChoosesTypeReleasesWithPictureAndFeedShowsPost() throws Exception {
        loginAs("13800000001");
        SharePreferenceUtils.save("gd_location", GsonUtil.beanToJson(city("北京", "010")));
        RouterUtil.startFmc("", "/circle/circleFragment");
        // A controller-built host is kept so the feed can be paused and resumed after the release.
        ActivityController<BaseFragmentActivity> feedHost = Robolectric.buildActivity(BaseFragmentActivity.class, nextStarted()).setup();
        CircleListFragment feed = (CircleListFragment) fragment(feedHost.get());
        BaseQuickAdapter<CirCleListModel.DataBean.ListBean, ?> feedRows = adapter(feed.getView().findViewById(R.id.recyclerView));
        // The feed must have loaded before the release flow starts.
        await("feed", () -> !feedRows.getData().isEmpty());

        click(feed.getView().findViewById(R.id.floating));
        FragmentActivity chooseHost = launch(askedIntent("/circle/chooseFragment"));
        RecyclerView types = fragment(chooseHost).getView().findViewById(R.id.recyclerView);
        // Five post types load; tapping row 1 asks for the release route with typeId 1.
        await("post types", () -> adapter(types).getData().size() == 5);
        click(row(types, 1));
        Intent releaseIntent = askedIntent("/circle/releaseFragment");
        assertEquals(1, releaseIntent.getBundleExtra(AppConfig.AC_BUNDLE).getInt("typeId"));
        FragmentActivity host = launch(releaseIntent);
        ReleaseFragment release = (ReleaseFragment) fragment(host);
        View root = release.getView();
        // The nanoTime suffix makes the title unique, so the feed check can only match this
        // release.
        String title = "发布测试" + System.nanoTime();
        ((EditText) root.findViewById(R.id.tv_title)).setText(title);
        ((EditText) root.findViewById(R.id.tv_content)).setText("正文内容" + title);
        pickPictures(host, root, 1);
        click(root.findViewById(R.id.tv_address));
        // The area picker is asked for with useType 2; its answer is a JSON list posted with the
        // "selectArea" tag.
        assertEquals(2, asked("/circle/location").getInt("useType"));
        RxBus.getDefault().post(GsonUtil.listToJson(Arrays.asList(city("北京", "010"), city("上海", "021"))), "selectArea");
        // Deleting area row 1 after confirmation leaves only 北京, so the post must not reach the
        // 021 list checked at the end.
        click(row(root.findViewById(R.id.recyclerView1), 1));
        confirm("是否删除？");
        chooseTop(root, 0);
        click(root.findViewById(R.id.tv_release));

        // A successful release finishes its host and also the type chooser opened before it.
        await("released", host::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(chooseHost.isFinishing());
        // Pausing and resuming the feed host triggers a reload that must contain the new post with
        // its one picture.
        feedHost.pause().resume();
        await("new post in the feed", () -> titles(feedRows).contains(title));
        assertEquals(1, feedRows.getData().get(titles(feedRows).indexOf(title)).getImg().size());
        assertFalse(contents("021").contains("正文内容" + title));
    }

    @Test
    public void releaseRefusesIncompletePostDeletesPictureOnConfirmAndStaysOnRefusedUpload() throws Exception {
        loginAs("13800000001");
        // typeId 9 is used so that the final upload is refused.
        FragmentActivity host = launch(startFmc("/circle/releaseFragment", args("typeId", 9)));
        View root = fragment(host).getView();
        click(root.findViewById(R.id.tv_release));
        // Release validates in order: content first, then the top choice, then the area; each
        // missing one gives its own toast.
        assertEquals("请输入正文内容", ShadowToast.getTextOfLatestToast());
        ((EditText) root.findViewById(R.id.tv_content)).setText("正文");
        click(root.findViewById(R.id.tv_release));
        assertEquals("请选择是否置顶", ShadowToast.getTextOfLatestToast());
        chooseTop(root, 0);
        click(root.findViewById(R.id.tv_release));
        assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
        // A CityBean posted without a tag fills the area.
        RxBus.getDefault().post(city("北京", "010"));

        RecyclerView images = root.findViewById(R.id.recyclerView);
        pickPictures(host, root, 2);
        // The delete icon removes a picture only after this confirm dialog.
        click(row(images, 1).findViewById(R.id.iv_del));
        confirm("是否删除这张图片");
        assertEquals(2, adapter(images).getData().size());
        click(root.findViewById(R.id.tv_release));
        // The refused upload shows a toast, leaves the host open and keeps the pictures.
        await("upload refused", () -> "请选择发布类型".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(host.isFinishing());
        assertEquals(2, adapter(images).getData().size());
    }

    @Test
    public void paidTopShowsThePayDialogAndAPaidRetryReleasesOnce() {
        loginAs("13800000001");
        // typeId 1 with top row 1 costs money, so release goes through the pay dialog.
        FragmentActivity host = launch(startFmc("/circle/releaseFragment", args("typeId", 1)));
        View root = fragment(host).getView();
        ((EditText) root.findViewById(R.id.tv_content)).setText("置顶正文");
        RxBus.getDefault().post(city("北京", "010"));
        chooseTop(root, 1);
        // Choosing the paid top changes the release button's label to the price.
        assertEquals("5元发布", ((TextView) root.findViewById(R.id.tv_release)).getText().toString());
        // the pay stand-in cancels the first WeChat payment; the retry is paid
        payByWeixin(root);
        await("the cancel", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(host.isFinishing());
        // Makes the next payment succeed.
        PayStandIn.payNextOrder();
        // The toast count before the paid retry shows that the release adds exactly one toast, so
        // it ran once.
        int toasts = ShadowToast.shownToastCount();
        payByWeixin(root);
        await("released", host::isFinishing);
        // Runs any remaining posted tasks, so a second release or toast would be counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void postDetailPagesCommentsLikesFollowsCommentsAndOpensThread() throws Exception {
        loginAs("13800000003");
        CirCleListModel.DataBean.ListBean post = post("广深车贷推广", "020");
        // Forty-one extra comments make the total exceed the page size of 40, so a second page is
        // needed.
        for (int i = 0; i < 41; i++) {
            NetUtils.getApi().pushComment(post.getId() + "", "评论" + i).blockingFirst();
        }
        // The total comes from the server's comment count, which also includes comments that were
        // already there.
        int total = NetUtils.getApi().getCommentList(post.getId() + "", 1, 40).blockingFirst().getData().getComment();
        DetailFragment detail = openFragment("/circle/bbsDetailFragment", args("pId", post.getId()));
        View root = detail.getView();
        RecyclerView rv = root.findViewById(R.id.recyclerView);
        BaseQuickAdapter<CommentBean, ?> a = adapter(rv);
        await("first page", () -> a.getData().size() == 40);
        assertEquals("广深车贷推广", ((TextView) row(rv, 0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("评论 " + total, ((TextView) row(rv, 0).findViewById(R.id.tv_comment_num)).getText().toString());
        // Laying out and binding the last row triggers the load-more request for page 2.
        row(rv, a.getItemCount() - 1);
        await("second page", () -> a.getData().size() == total);
        // The combined pages hold no duplicate ids, so page 2 did not repeat page 1.
        assertEquals(total, a.getData().stream().map(CommentBean::getId).collect(Collectors.toSet()).size());
        // SwipeRefreshLayout keeps its listener in the private field mListener; reflection calls
        // it directly, as a pull would.
        Field pull = SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pull.get(root.findViewById(R.id.swipe_refresh_layout))).onRefresh();
        // Refresh resets the list to page 1, and load-more must work again from there.
        await("first page again", () -> a.getData().size() == 40);
        row(rv, a.getItemCount() - 1);
        await("second page again", () -> a.getData().size() == total);

        CheckedTextView love = root.findViewById(R.id.view_love);
        String loves = love.getText().toString();
        click(love);
        await("like", love::isChecked);
        // The like changes the shown count text as well as the checked state.
        assertFalse(loves.equals(love.getText().toString()));
        CheckedTextView follow = row(rv, 0).findViewById(R.id.tv_is_love);
        click(follow);
        await("follow", () -> "已关注".equals(follow.getText().toString()));
        click(follow);
        confirm("确定不在关注此用户？");
        await("unfollow", () -> "关注".equals(follow.getText().toString()));

        click(root.findViewById(R.id.tv_bottom_comment));
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.edt_comment)).setText("写一条评论");
        click(box.findViewById(R.id.tv_commit));
        // The new comment is inserted at the top of the list, and the header count rises by one.
        await("comment", () -> "写一条评论".equals(a.getData().get(0).getContent()));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals("评论 " + (total + 1), ((TextView) row(rv, 0).findViewById(R.id.tv_comment_num)).getText().toString());

        // Row 1 holds the first comment (row 0 is the header); its reply button asks for the
        // thread route with the post id and that comment.
        click(row(rv, 1).findViewById(R.id.tv_report));
        Bundle thread = asked("/circle/reportFragment");
        assertEquals(post.getId(), thread.getInt("tz_id"));
        assertEquals(a.getData().get(0).getId(), ((CommentBean) thread.getSerializable("item")).getId());
    }

    @Test
    public void commentThreadShowsParentPagesRepliesAndReplies() {
        loginAs("13800000002");
        CirCleListModel.DataBean.ListBean post = post("北京地区抵押贷口子", "010");
        // The parent comment is picked by its content from the post's first comment page; get()
        // fails the test if it is absent.
        CommentBean parent = NetUtils.getApi().getCommentList(post.getId() + "", 1, 40).blockingFirst().getData().getList()
                .stream().filter(c -> c.getContent().equals("请问利率多少？")).findFirst().get();
        // Twenty-one replies are one more than the first page of 20 holds.
        for (int i = 0; i < 21; i++) {
            NetUtils.getApi().replyComment(post.getId() + "", parent.getId() + "", "回复" + i).blockingFirst();
        }
        Bundle bundle = args("pId", parent.getId(), "tz_id", post.getId());
        bundle.putSerializable("item", parent);
        CommentFragment thread = openFragment("/circle/reportFragment", bundle);
        RecyclerView rv = thread.getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter<CommentBean, ?> a = adapter(rv);
        // The thread's header shows the parent comment's content.
        assertEquals("请问利率多少？", ((TextView) row(rv, 0).findViewById(R.id.tv_header_content)).getText().toString());
        // Loading the first page can already trigger page 2, so the count may pass 20.
        await("first page", () -> a.getData().size() >= 20); // the footer, shown at once, may already ask for page 2
        row(rv, a.getItemCount() - 1);
        await("second page", () -> a.getData().size() == 21);
        // All 21 replies are listed once.
        assertEquals(21, a.getData().stream().map(CommentBean::getId).collect(Collectors.toSet()).size());

        click(thread.getView().findViewById(R.id.tv_bottom_comment));
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.edt_comment)).setText("我来回复");
        click(box.findViewById(R.id.tv_commit));
        // A new reply is inserted at the top of the thread.
        await("reply", () -> "我来回复".equals(a.getData().get(0).getContent()));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void userProfileShowsCountsFollowsOpensFanListsAndFillsItsTabs() {
        loginAs("13800000003");
        // The owner is taken from a known post, and the logged-in user already follows them.
        int owner = post("本周信用贷政策汇总", "010").getUser_id();
        Fragment profile = openFragment("/circle/userDetailActivity", args("uId", owner));
        View root = profile.getView();
        TextView follow = root.findViewById(R.id.tv_follow);
        await("profile", () -> "张经理".equals(((TextView) root.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("已关注", follow.getText().toString());
        TabLayout tabs = root.findViewById(R.id.tabLayout);
        // The profile has four tabs, in this order.
        assertEquals(Arrays.asList("业务圈", "产品", "公司", "帖子"), Arrays.asList(tabs.getTabAt(0).getText().toString(),
                tabs.getTabAt(1).getText().toString(), tabs.getTabAt(2).getText().toString(), tabs.getTabAt(3).getText().toString()));
        click(follow);
        await("unfollow", () -> "关注".equals(follow.getText().toString()));
        click(follow);
        await("follow", () -> "已关注".equals(follow.getText().toString()));
        // The fans and following counts ask for user routes with the owner's id as userId.
        click(root.findViewById(R.id.view_fun));
        assertEquals(owner, asked("/user/funs").getInt("userId"));
        click(root.findViewById(R.id.view_focus));
        assertEquals(owner, asked("/user/follow").getInt("userId"));

        // The pager creates its child pages only once laid out, giving four child fragments.
        layout(root.findViewById(R.id.viewpager));
        List<Fragment> pages = profile.getChildFragmentManager().getFragments();
        assertEquals(4, pages.size());
        await("tab lists", () -> pages.stream().allMatch(p -> !adapter(p.getView().findViewById(R.id.recyclerView)).getData().isEmpty()));
        // The first tab lists only the owner's posts.
        assertTrue(adapter(pages.get(0).getView().findViewById(R.id.recyclerView)).getData().stream()
                .allMatch(p -> ((CirCleListModel.DataBean.ListBean) p).getUser_id() == owner));
    }

    @Test
    public void minePagesShowOwnProductsPostsAndCompanies() {
        loginAs("13800000001");
        // Indexed by type - 1: type 1 shows products, 2 posts and 3 companies.
        Class<?>[] kinds = {UserProductFragment.class, UserTzFragment.class, UserCompanyFragment.class};
        for (int type = 1; type <= 3; type++) {
            Fragment page = openFragment("/circle/sb", args("type", type));
            // Idling lets the page commit its child list fragment before it is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment list = page.getChildFragmentManager().findFragmentById(R.id.content_view);
            assertEquals(kinds[type - 1], list.getClass());
            await("own list " + type, () -> !adapter(list.getView().findViewById(R.id.recyclerView)).getData().isEmpty());
        }
    }

    @Test
    public void loggedOutLikeOnPostDetailGoesToLogin() {
        CirCleListModel.DataBean.ListBean post = post("本周信用贷政策汇总", "010");
        DetailFragment detail = openFragment("/circle/bbsDetailFragment", args("pId", post.getId()));
        RecyclerView rv = detail.getView().findViewById(R.id.recyclerView);
        await("post", () -> "本周信用贷政策汇总".equals(((TextView) row(rv, 0).findViewById(R.id.tv_title)).getText().toString()));
        // A logged-out like opens the login screen instead of liking.
        click(detail.getView().findViewById(R.id.view_love));
        assertEquals(Login20Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    private static CityBean city(String name, String code) {
        // Province name is set to the city name, since the tests only distinguish cities.
        CityBean bean = new CityBean();
        bean.setName(name);
        bean.setCitycode(code);
        bean.setProvinceName(name);
        return bean;
    }

    /**
     * Reads alternating key/value pairs. Integer values go in with putInt and anything else is
     * cast to String. For example, args("typeId", 9) puts an int, while an odd count of arguments
     * runs past the array end.
     */
    private static Bundle args(Object... kv) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Integer) {
                bundle.putInt((String) kv[i], (Integer) kv[i + 1]);
            } else {
                bundle.putString((String) kv[i], (String) kv[i + 1]);
            }
        }
        return bundle;
    }

    private static Intent startFmc(String path, Bundle bundle) {
        // Routes through the host activity and returns the intent it started, so the test can
        // launch it.
        RouterUtil.startFmc("", path, bundle);
        return nextStarted();
    }

    private static Fragment fragment(Activity host) {
        // Routed fragments sit in the host's baseFragment container.
        return ((FragmentActivity) host).getSupportFragmentManager().findFragmentById(com.belvivan.common.R.id.baseFragment);
    }

    /** The next screen the app asked for: checks its route and returns the host intent. */
    private static Intent askedIntent(String path) {
        Intent intent = nextStarted();
        // Fails if the app asked for a different route than expected.
        assertEquals(path, intent.getStringExtra(AppConfig.FG_PATH));
        return intent;
    }

    private static Bundle asked(String path) {
        Bundle bundle = askedIntent(path).getBundleExtra(AppConfig.AC_BUNDLE);
        // An empty bundle stands in for a missing one, so getInt and getString return their
        // defaults instead of throwing.
        return bundle == null ? new Bundle() : bundle;
    }

    @SuppressWarnings("unchecked")
    private static <T> BaseQuickAdapter<T, ?> adapter(RecyclerView rv) {
        return (BaseQuickAdapter<T, ?>) rv.getAdapter();
    }

    private static List<String> titles(BaseQuickAdapter<CirCleListModel.DataBean.ListBean, ?> a) {
        return a.getData().stream().map(CirCleListModel.DataBean.ListBean::getTitle).collect(Collectors.toList());
    }

    private static void layout(View view) {
        // A fixed width and an almost unbounded height let the list lay out every row at once.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** The row at an adapter position, with the whole list laid out (as scrolled to). */
    private static View row(RecyclerView rv, int position) {
        layout(rv);
        // findViewHolderForAdapterPosition returns null for rows not laid out, which the layout
        // call above prevents.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(View view) {
        view.performClick();
        // Idling after each tap runs posted work, so dialogs and results can be checked at once.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest AlertDialog must carry this exact message before its positive button is
        // tapped.
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** Taps row i of the bottom sheet shown last after the given one. */
    private static void sheet(Dialog before, int i) {
        // The sheet must be newer than the given dialog, showing and contain a RecyclerView, so an
        // older sheet is never tapped.
        await("bottom sheet", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        RecyclerView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh view holder is created and bound for position i, so the tap doesn't depend on
        // the sheet's layout.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        click(holder.itemView);
    }

    private static RecyclerView find(View view) {
        // Depth-first search that returns the first RecyclerView found, or null when none is
        // found.
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps release, checks that the pay dialog shows and pays with WeChat. */
    private static void payByWeixin(View root) {
        click(root.findViewById(R.id.tv_release));
        Dialog pay = ShadowDialog.getLatestDialog();
        assertTrue(pay.isShowing());
        // WeChat must be selected before the pay button is tapped.
        click(pay.findViewById(com.belvivan.common.R.id.wechat_pay_layout));
        click(pay.findViewById(com.belvivan.common.R.id.pay_btn));
    }

    private static void chooseTop(View root, int i) {
        // The dialog shown before the tap lets sheet() recognise the newly opened one.
        Dialog before = ShadowDialog.getLatestDialog();
        click(root.findViewById(R.id.tv_is_top));
        sheet(before, i);
    }

    /** Taps the add cell, picks 从相册选择 and answers the picker with n pictures, as the system would. */
    private static void pickPictures(Activity host, View root, int n) throws Exception {
        // The count before the pick lets the await check that exactly n pictures were added.
        RecyclerView images = root.findViewById(R.id.recyclerView);
        int count = images.getAdapter().getItemCount();
        Dialog before = ShadowDialog.getLatestDialog();
        click(row(images, 0).findViewById(R.id.iv));
        // Sheet row 1 starts the album picker, which the app starts for a result.
        sheet(before, 1);
        ShadowActivity shadow = shadowOf(host);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            // The nanoTime names keep each picked file distinct in the cache folder.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".png");
            // Writes a real 16 by 16 PNG so the app can decode the picked file.
            ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", file);
            ClipData.Item item = new ClipData.Item(Uri.fromFile(file));
            if (clip == null) {
                // ClipData is created with its first item and the rest are added afterwards; with
                // n of 0 the clip stays null.
                clip = new ClipData("images", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // Delivers the picker result with RESULT_OK, as the system would.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, data);
        // Removes the picker intent from the started queue only if it is next, so later
        // nextStarted calls see the app's newer intents.
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == pick.intent) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        await("pictures", () -> images.getAdapter().getItemCount() == count + n);
    }

    private static CirCleListModel.DataBean.ListBean post(String title, String citycode) {
        // Finds the first post with this title; get() fails the test when none matches.
        return list(citycode).stream().filter(p -> p.getTitle().equals(title)).findFirst().get();
    }

    private static List<CirCleListModel.DataBean.ListBean> list(String citycode) {
        Map<String, Object> map = new HashMap<>();
        map.put("pid", "");
        map.put("citycode", citycode);
        map.put("lat", "");
        map.put("lng", "");
        map.put("page", 1);
        // One page of up to 100 posts, with no category or coordinates, lists the city's posts
        // directly from the API.
        map.put("num", 100);
        return NetUtils.getApi().getCirClreList(map).blockingFirst().getData().getList();
    }

    /**
     * The post contents of the city's list, used to check where a new post did not appear.
     */
    private static List<String> contents(String citycode) {
        return list(citycode).stream().map(CirCleListModel.DataBean.ListBean::getContent).collect(Collectors.toList());
    }
}
