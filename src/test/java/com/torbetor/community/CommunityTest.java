/*
 * Robolectric tests of the community screens against the server from TestSupport: the home page
 * with type tabs, the type lists with a pinned header and follow buttons, post detail with likes
 * and paged comments, comment threads, search, and the status pages for my posts. Test data is
 * arranged through NetUtils' ApiCommunityService before a screen opens; for example, comments are
 * topped up past 20 so a second page exists. Failure cases replace NetUtils' private static
 * apiService by reflection. They either use a client aimed at a wrong base path, or use
 * aroundApi's proxy, which answers chosen methods and forwards the rest to the server. restoreApi
 * clears that field and resets RxJava's hooks after every test, and row() reaches rows by
 * offsetting for adapter headers and scrolling until a view holder exists.
 */
package com.torbetor.community;

import static com.belvivan.TestSupport.await;
import static com.belvivan.TestSupport.nextStarted;
import static com.belvivan.TestSupport.openFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.belvivan.TestSupport;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.bean.CommentBean;
import com.belvivan.common.model.CommunityListTypeModel;
import com.belvivan.common.model.CommunityListModel.DataBean.ListBean;
import com.belvivan.common.net.RetroFitUtil;
import com.belvivan.common.ui.widget.FlowLayout;
import com.belvivan.user.login.Login20Activity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.leo.sys.utils.SharePreferenceUtils;
import com.torbetor.community.net.ApiCommunityService;
import com.torbetor.community.details.CommunityDetailFragment;
import com.torbetor.community.details.comment.CommentFragment;
import com.torbetor.community.list.CommunityListFragment;
import com.torbetor.community.net.NetUtils;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The community (学院) screens against the stand-in server. The share tap is left out: the share provider is tested with the invitation poster (QRCodeTest). */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    /**
     * Each test starts logged out, with TestSupport's server obtained before any screen loads.
     */
    @Before
    public void setUp() {
        TestSupport.loggedOut();
        TestSupport.server();
    }

    /**
     * Undoes what a test swapped in: the API field and any RxJava error handler, such as the one
     * set in emptyTypeListShowsNoTabs.
     */
    @After
    public void restoreApi() throws ReflectiveOperationException {
        apiField().set(null, null); // the next getApi() makes the real client again
        RxJavaPlugins.reset();
    }

    @Test
    public void homeShowsTypeTabsAndOpensPublishPageAndSearch() {
        TestSupport.loginAs("13800000001");
        CommunityFragment home = openFragment("/community/CommunityFragment", new Bundle());
        // The home page builds one tab per type it gets back; four are expected here.
        await("type tabs", () -> home.tabLayout.getTabCount() == 4);
        assertEquals("推荐", home.tabLayout.getTitleView(0).getText().toString());
        assertEquals("行业资讯", home.tabLayout.getTitleView(1).getText().toString());
        // The loading dialog must be closed once the types have arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        await("publish button", () -> home.tvPush.getVisibility() == View.VISIBLE);
        // Publishing opens a web page in BaseAgentActivity whose url carries out/publish.html.
        home.tvPush.performClick();
        Intent web = nextStarted();
        assertEquals(BaseAgentActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("out/publish.html"));

        // Lets the main-thread work left by the first tap run before the next one.
        settle();
        home.tvSearch.performClick();
        // Search is reached by a started activity whose FG_PATH extra names the search fragment.
        assertEquals("/community/SearchFragment", nextStarted().getStringExtra(AppConfig.FG_PATH));
    }

    @Test
    public void typeListsShowPinnedHeaderFollowAndOpenPost() {
        int me = TestSupport.loginAs("13800000001").getId();
        CommunityFragment home = openFragment("/community/CommunityFragment", new Bundle());
        await("type tabs", () -> home.tabLayout.getTabCount() == 4);
        // The child list whose type_id argument is -2 is the one expected to carry a pinned
        // header.
        RecyclerView rv = listOf(home, -2).getView().findViewById(R.id.recycler_view);
        BaseQuickAdapter<ListBean, ?> a = adapter(rv);
        await("recommended posts", () -> a.getData().size() >= 6);
        assertEquals(1, a.getHeaderLayoutCount());
        // Data position -1 plus one header gives adapter position 0, the header row.
        assertEquals("2024年信贷行业观察", ((TextView) row(rv, a, -1).findViewById(R.id.tv_header_1)).getText().toString());

        // only posts of its type in the second tab
        RecyclerView typed = listOf(home, 1).getView().findViewById(R.id.recycler_view);
        await("type 1 posts", () -> adapter(typed).getData().size() > 0);
        for (Object o : adapter(typed).getData()) {
            // Every post on the second tab must carry that tab's type as its first tag.
            assertEquals("行业资讯", ((ListBean) o).getTag().get(0));
        }

        // Skips the logged-in user's own posts, since the follow button is tested on someone
        // else's; this runs past the data if every post is the user's own.
        int i = 0;
        while (a.getItem(i).getUser_id() == me) i++;
        // Toggling twice puts the follow state back to what it was, so later tests see the same
        // server data.
        toggleFollow(rv, a, i);
        toggleFollow(rv, a, i);

        ListBean post = a.getItem(0);
        // Tapping a row starts the detail fragment with tzId set to that post's id.
        row(rv, a, 0).performClick();
        Intent detail = nextStarted();
        assertEquals("/community/CommunityDetailFragment", detail.getStringExtra(AppConfig.FG_PATH));
        assertEquals(post.getId(), detail.getBundleExtra(AppConfig.AC_BUNDLE).getInt("tzId"));
    }

    @Test
    public void detailKeepsLikeStatePagesCommentsWritesOneAndOpensThread() {
        TestSupport.loginAs("13800000001");
        int id = postId("常见术语一览");
        // Pushes comments until there are at least 21. For example, a count of 3 pushes "评论3" to
        // "评论20", 18 comments, for 21 in all, so the list needs a second page.
        for (int n = comments(id).getCount(); n <= 20; n++) {
            push(id, "评论" + n);
        }
        // Read again so total includes the comments just pushed.
        int total = comments(id).getCount();
        Bundle args = new Bundle();
        args.putInt("tzId", id);
        Fragment detail = openFragment("/community/CommunityDetailFragment", args);
        RecyclerView rv = detail.getView().findViewById(R.id.recyclerView);
        TextView love = detail.getView().findViewById(R.id.is_love);
        BaseQuickAdapter<CommentBean, ?> a = adapter(rv);
        await("first page", () -> a.getData().size() >= 20);
        TextView count = detail.getView().findViewById(R.id.tv_comment_num);
        // The detail is loaded once its comment count shows the server total.
        await("detail", () -> count.getText().toString().equals(total + ""));

        // like, then a second tap undoes it
        int likes = Integer.parseInt(love.getText().toString());
        love.performClick();
        await("liked", () -> love.getText().toString().equals(likes + 1 + ""));
        // Lets the like's answer be handled before the second tap, so the second tap is an unlike.
        settle();
        love.performClick();
        await("unliked", () -> love.getText().toString().equals(likes + ""));

        // past the first page, up to the total
        rv.scrollToPosition(a.getItemCount() - 1);
        // Each check runs pending main-thread work first so page answers reach the adapter.
        await("all comments", () -> {
            settle();
            return a.getData().size() == total;
        });
        settle();
        assertEquals(total, a.getData().size());
        // Position total, after every comment, is the adapter's footer; its third child is the
        // view that shows paging has ended.
        View footer = row(rv, a, total);
        assertEquals("paging ended", View.VISIBLE, ((ViewGroup) footer).getChildAt(2).getVisibility());

        // an empty comment is refused, a written one goes in at the top
        detail.getView().findViewById(R.id.tv_bottom_comment).performClick();
        // The comment box is the newest dialog; committing it empty must leave it open.
        Dialog box = ShadowDialog.getLatestDialog();
        box.findViewById(R.id.tv_commit).performClick();
        assertTrue(box.isShowing());
        ((EditText) box.findViewById(R.id.edt_comment)).setText("讲得清楚");
        box.findViewById(R.id.tv_commit).performClick();
        await("comment", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // A new comment is inserted at the top, and the header's count rises to total + 1.
        assertEquals("讲得清楚", a.getItem(0).getContent());
        assertEquals("共" + (total + 1) + "个评论", ((TextView) row(rv, a, -1).findViewById(R.id.total_num)).getText().toString());

        // tv_report on a comment opens its thread, with commentId set to that comment's id.
        row(rv, a, 0).findViewById(R.id.tv_report).performClick();
        Intent thread = nextStarted();
        assertEquals("/community/CommentFragment", thread.getStringExtra(AppConfig.FG_PATH));
        assertEquals(a.getItem(0).getId(), thread.getBundleExtra(AppConfig.AC_BUNDLE).getInt("commentId"));
    }

    @Test
    public void threadShowsParentPagesRepliesWithTheirCountAndReplies() throws Exception {
        TestSupport.loginAs("13800000001");
        int id = postId("2024年信贷行业观察");
        // The parent comment is found by its exact text.
        CommentBean parent = comment(id, "写得很好，学习了。");
        // Tops the parent's replies up to at least 21 so the thread needs a second page.
        for (int n = parent.getComment_num(); n <= 20; n++) {
            reply(id, parent.getId(), "回复" + n);
        }
        // Fetched again so comment_num includes the replies just added.
        parent = comment(id, "写得很好，学习了。");
        int total = parent.getComment_num();
        // The first reply on the thread's first page, asked for one item at a time.
        CommentBean newest = NetUtils.getApi().getOneComment(params("id", parent.getId(), "tz_id", id, "page", 1, "num", 1))
                .blockingFirst().getData().getList().get(0);
        // A reply to that reply gives row 0 a reply count of its own; the assertions expect it not
        // to count toward the parent's total.
        reply(id, newest.getId(), "补充一句");

        Bundle args = new Bundle();
        args.putInt("tz_id", id);
        args.putInt("commentId", parent.getId());
        // The parent bean is passed whole, and the header shows its text.
        args.putSerializable("item", parent);
        Fragment thread = openFragment("/community/CommentFragment", args);
        RecyclerView rv = thread.getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter<CommentBean, ?> a = adapter(rv);
        await("first page", () -> a.getData().size() >= 20);
        assertEquals("写得很好，学习了。", ((TextView) row(rv, a, -1).findViewById(R.id.tv_header_content)).getText().toString());
        assertTrue(a.getItem(0).getComment_num() > 0);
        // A reply that has replies of its own shows its count as "N条回复".
        assertEquals(a.getItem(0).getComment_num() + "条回复",
                ((TextView) row(rv, a, 0).findViewById(R.id.tv_comment_all)).getText().toString());

        rv.scrollToPosition(a.getItemCount() - 1);
        await("all replies", () -> {
            settle();
            return a.getData().size() == total;
        });

        // A reply written from the bottom box appears at the top of the thread.
        thread.getView().findViewById(R.id.tv_bottom_comment).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.edt_comment)).setText("谢谢");
        box.findViewById(R.id.tv_commit).performClick();
        await("reply", () -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("谢谢", a.getItem(0).getContent());
    }

    @Test
    public void searchShowsHotKeywordsResultsAndFollows() {
        TestSupport.loginAs("13800000001");
        Fragment search = openFragment("/community/SearchFragment", new Bundle());
        FlowLayout hot = search.getView().findViewById(R.id.hot_layout);
        EditText box = search.getView().findViewById(R.id.ed_search);
        RecyclerView rv = search.getView().findViewById(R.id.recyclerView);
        // The hot keyword chips must load; four are expected.
        await("hot keywords", () -> hot.getChildCount() == 4);
        assertEquals("征信", ((TextView) hot.getChildAt(1)).getText().toString());

        // Tapping a chip fills the search box with its text and runs the search.
        hot.getChildAt(1).performClick();
        assertEquals("征信", box.getText().toString());
        await("results", () -> rv.getVisibility() == View.VISIBLE && adapter(rv).getData().size() > 0);
        BaseQuickAdapter<ListBean, ?> a = adapter(rv);
        for (ListBean post : a.getData()) {
            // Every result must contain the keyword in its title or its content.
            assertTrue((post.getTitle() + post.getContent()).contains("征信"));
        }
        toggleFollow(rv, a, 0);

        // Clearing the box must hide the results list.
        box.setText("");
        assertEquals(View.GONE, rv.getVisibility());
    }

    @Test
    public void myPostsDeleteReloadsAndFailedOnesOpenEditPage() throws Exception {
        TestSupport.loginAs("13800000001");
        // The publish page's address with the current token appended as a query parameter.
        String page = TestSupport.server().root() + "out/publish.html?token=" + SharePreferenceUtils.getString("token");
        // Posts the form straight to that page to create a post to delete, and closes the
        // response.
        new OkHttpClient().newCall(new Request.Builder().url(page).post(new FormBody.Builder()
                .add("type", "1").add("title", "待删除的帖子").add("content", "稍后删除").build()).build()).execute().close();

        Fragment status = openFragment("/community/StatusFragment", new Bundle());
        // The status page's first child fragment holds the published posts.
        RecyclerView rv = status.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        BaseQuickAdapter<ListBean, ?> a = adapter(rv);
        await("published posts", () -> a.getData().size() > 0);
        assertEquals("待删除的帖子", a.getItem(0).getTitle());
        // Delete asks for confirmation, and the positive button carries it out.
        row(rv, a, 0).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the reload the list must still have posts, but the deleted one must no longer be
        // first.
        await("list reloaded without it", () -> a.getData().size() > 0 && !a.getItem(0).getTitle().equals("待删除的帖子"));

        ((ViewPager) status.getView().findViewById(R.id.view_pager)).setCurrentItem(1);
        // Lets the pager create the second child's view before it is read.
        settle();
        RecyclerView failedRv = status.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_view);
        BaseQuickAdapter<ListBean, ?> failed = adapter(failedRv);
        await("failed posts", () -> failed.getData().size() > 0);
        View item = row(failedRv, failed, 0);
        assertEquals("内容过短，请补充后重新提交", ((TextView) item.findViewById(R.id.reason)).getText().toString());
        // Edit on a failed post opens the publish page with that post's id.
        item.findViewById(R.id.edit).performClick();
        Intent web = nextStarted();
        assertEquals(BaseAgentActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("publish.html?id=" + failed.getItem(0).getId()));
    }

    @Test
    public void failedTypeLoadClosesLoadingDialog() throws Exception {
        TestSupport.loginAs("13800000001");
        // Points apiService at a base path under "nowhere/", so every community request gets an
        // error answer.
        Field api = NetUtils.class.getDeclaredField("apiService");
        api.setAccessible(true);
        api.set(null, RetroFitUtil.createService(TestSupport.server().root() + "nowhere/", RetroFitUtil.initOkHttp())
                .create(ApiCommunityService.class));
        try {
            CommunityFragment home = openFragment("/community/CommunityFragment", new Bundle());
            // The failure must be shown as a toast, and the loading dialog must still close.
            await("failure shown", () -> "请求地址错误".equals(ShadowToast.getTextOfLatestToast()));
            await("loading dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
            assertEquals(0, home.tabLayout.getTabCount());
            // A second toast is expected, two in total, for the type list's own failure.
            await("the type list's failure shown too", () -> ShadowToast.shownToastCount() == 2);
        } finally {
            // Cleared even if an assertion fails, so getApi() builds the normal client next time.
            api.set(null, null);
        }
    }

    @Test
    public void emptyTypeListShowsNoTabs() throws ReflectiveOperationException {
        TestSupport.loginAs("13800000001");
        List<Throwable> crashes = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(crashes::add); // where a throwing answer handler lands
        // getAppTypeList gets a success code with an empty list; every other call goes to the
        // server.
        aroundApi((method, args) -> method.getName().equals("getAppTypeList")
                ? Observable.just(new Gson().fromJson("{\"code\":1,\"data\":[]}", CommunityListTypeModel.class)) : null);
        CommunityFragment home = openFragment("/community/CommunityFragment", new Bundle());
        await("types answered", () -> !ShadowDialog.getLatestDialog().isShowing());
        settle();
        // Neither an error that reaches RxJava's handler nor any tab may come from the empty
        // answer.
        assertEquals(List.of(), crashes);
        assertEquals(0, home.tabLayout.getTabCount());
    }

    @Test
    public void pinnedHeaderShowsTheTopPostsThatCameAndAnEmptySlotOpensNothing() throws ReflectiveOperationException {
        TestSupport.loginAs("13800000001");
        // The top post is fetched before the proxy is installed, while getList still reaches the
        // server.
        ListBean top = NetUtils.getApi().getList(params("keyword", "常见术语一览", "page", 1, "num", 20)).blockingFirst()
                .getData().getList().get(0);
        // With getList never answering, header data comes only from setHeaderData below.
        aroundApi((method, args) -> method.getName().equals("getList") ? Observable.never() : null); // lists never answer
        CommunityFragment home = openFragment("/community/CommunityFragment", new Bundle());
        await("type tabs", () -> home.tabLayout.getTabCount() == 4);
        CommunityListFragment list = (CommunityListFragment) listOf(home, -2);
        RecyclerView rv = list.getView().findViewById(R.id.recycler_view);
        View header = row(rv, adapter(rv), -1);
        // Tapping an empty header slot must not fail.
        header.findViewById(R.id.header_layout_1).performClick(); // before any top post came
        list.setHeaderData(Collections.singletonList(top)); // one top post
        assertEquals(top.getTitle(), ((TextView) header.findViewById(R.id.tv_header_1)).getText().toString());
        // With one post set, slot 2 stays empty, so tapping it must start nothing.
        header.findViewById(R.id.header_layout_2).performClick();
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Slot 1 opens the detail of the post it shows.
        header.findViewById(R.id.header_layout_1).performClick();
        assertEquals(top.getId(), nextStarted().getBundleExtra(AppConfig.AC_BUNDLE).getInt("tzId"));
    }

    @Test
    public void failedCommentPagesStopTheSpinnerAndAreAskedAgain() throws ReflectiveOperationException {
        TestSupport.loginAs("13800000001");
        int id = postId("2024年信贷行业观察");
        // Both the post's comments and the parent's replies are topped up to at least 21, so each
        // list has a second page.
        for (int n = comments(id).getCount(); n <= 20; n++) {
            push(id, "评论" + n);
        }
        CommentBean parent = comment(id, "写得很好，学习了。");
        for (int n = parent.getComment_num(); n <= 20; n++) {
            reply(id, parent.getId(), "回复" + n);
        }
        // A one-element array so the proxy's lambda sees changes made later in the test.
        boolean[] failing = {false};
        List<Object> asked = new ArrayList<>();
        // The detail call always fails. Each comment page request records its page number, then
        // fails while failing is set and reaches the server otherwise.
        aroundApi((method, args) -> {
            if (method.getName().equals("getTzAppDetail")) return Observable.error(new ConnectException());
            if (!method.getName().equals("getCommentList") && !method.getName().equals("getOneComment")) return null;
            asked.add(((Map<?, ?>) args[0]).get("page"));
            return failing[0] ? Observable.error(new ConnectException()) : null;
        });
        Bundle args = new Bundle();
        args.putInt("tzId", id);
        CommunityDetailFragment detail = openFragment("/community/CommunityDetailFragment", args);
        BaseQuickAdapter<CommentBean, ?> a = adapter(detail.recyclerView);
        await("first page", () -> a.getData().size() == 20);

        // the detail failed: like and share wait for it
        detail.getView().findViewById(R.id.is_love).performClick();
        settle();
        detail.getView().findViewById(R.id.iv_share).performClick();

        // a failed next page is asked again; a failed refresh stops the spinner
        failing[0] = true;
        int toasts = ShadowToast.shownToastCount();
        // Calls load-more directly while failing, so page 2 fails and a toast is shown.
        detail.onLoadMoreRequested();
        await("the failure", () -> ShadowToast.shownToastCount() > toasts);
        failing[0] = false;
        detail.onLoadMoreRequested();
        await("the retry", () -> a.getData().size() > 20);
        // Pages 1, 2, 2: the failed page 2 is asked for again, so the page counter must not move
        // on a failure.
        assertEquals(List.of(1, 2, 2), asked);
        failing[0] = true;
        // setRefreshing does not call the listener, so onRefresh is called directly through the
        // reflected field; the failing refresh must still stop the spinner.
        detail.swipeRefreshLayout.setRefreshing(true);
        refreshListener(detail.swipeRefreshLayout).onRefresh();
        await("spinner stopped", () -> !detail.swipeRefreshLayout.isRefreshing());

        // the same in a comment's thread
        asked.clear();
        failing[0] = false;
        Bundle threadArgs = new Bundle();
        threadArgs.putInt("tz_id", id);
        threadArgs.putInt("commentId", parent.getId());
        threadArgs.putSerializable("item", parent);
        CommentFragment thread = openFragment("/community/CommentFragment", threadArgs);
        BaseQuickAdapter<CommentBean, ?> replies = adapter(thread.getView().findViewById(R.id.recyclerView));
        await("first replies", () -> replies.getData().size() == 20);
        failing[0] = true;
        int shown = ShadowToast.shownToastCount();
        thread.onLoadMoreRequested();
        await("the thread's failure", () -> ShadowToast.shownToastCount() > shown);
        failing[0] = false;
        thread.onLoadMoreRequested();
        await("the thread's retry", () -> replies.getData().size() > 20);
        assertEquals(List.of(1, 2, 2), asked);
    }

    @Test
    public void loggedOutLikeSendsToLogin() {
        // Runs logged out; the post is found by its title.
        Bundle args = new Bundle();
        args.putInt("tzId", postId("如何提高客户通过率"));
        Fragment detail = openFragment("/community/CommunityDetailFragment", args);
        TextView love = detail.getView().findViewById(R.id.is_love);
        // The like drawable appears once the detail has loaded.
        await("detail", () -> love.getCompoundDrawables()[0] != null);
        love.performClick();
        // A like while logged out opens the login screen instead.
        assertEquals(Login20Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- helpers

    private static Field apiField() throws NoSuchFieldException {
        // NetUtils' private static apiService, made writable so tests can swap the client.
        Field field = NetUtils.class.getDeclaredField("apiService");
        field.setAccessible(true);
        return field;
    }

    /** Puts a proxy round the community client: hook sees each call and may answer it (null = the server answers). */
    private static void aroundApi(BiFunction<Method, Object[], Object> hook) throws ReflectiveOperationException {
        // Taken before the swap so calls are forwarded to the server client rather than to the
        // proxy itself.
        ApiCommunityService real = NetUtils.getApi();
        apiField().set(null, Proxy.newProxyInstance(ApiCommunityService.class.getClassLoader(),
                new Class<?>[]{ApiCommunityService.class}, (proxy, method, args) -> {
                    Object answer = hook.apply(method, args);
                    // A null from the hook means the call is forwarded to the server client.
                    return answer != null ? answer : method.invoke(real, args);
                }));
    }

    private static SwipeRefreshLayout.OnRefreshListener refreshListener(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        // SwipeRefreshLayout's private mListener holds the refresh listener the screen registered.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) listener.get(layout);
    }

    private static void settle() {
        // Advances the main looper by 50 ms and runs the tasks due in that time.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    @SuppressWarnings("unchecked")
    private static <T> BaseQuickAdapter<T, ?> adapter(RecyclerView rv) {
        return (BaseQuickAdapter<T, ?>) rv.getAdapter();
    }

    /** The laid-out row of a data position. */
    private static View row(RecyclerView rv, BaseQuickAdapter<?, ?> a, int position) {
        // Data position plus header count gives the adapter position; with one header, data
        // position -1 gives the header and 0 the first item.
        int p = position + a.getHeaderLayoutCount();
        rv.scrollToPosition(p);
        // Scrolls, then keeps running main-thread work until that position has a view holder.
        await("row " + position, () -> {
            settle();
            return rv.findViewHolderForAdapterPosition(p) != null;
        });
        return rv.findViewHolderForAdapterPosition(p).itemView;
    }

    private static Fragment listOf(CommunityFragment home, int typeId) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            // Matches the type_id argument each child list was given; a list without arguments
            // would throw here.
            if (f.getArguments().getInt("type_id") == typeId) return f;
        }
        throw new AssertionError("no list of type " + typeId);
    }

    /** Taps follow on a row (confirming an unfollow) and waits until every post of that author shows the new state. */
    private static void toggleFollow(RecyclerView rv, BaseQuickAdapter<ListBean, ?> a, int position) {
        ListBean post = a.getItem(position);
        // The state before the tap, which decides whether a confirm dialog must be answered and
        // which label to expect.
        boolean was = post.isGz();
        row(rv, a, position).findViewById(R.id.tv_is_love).performClick();
        if (was) {
            // Unfollowing asks for confirmation first.
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        // Done only when no post by the same author still shows the old state, so every row of
        // that author has updated.
        await("follow state", () -> {
            for (ListBean p : a.getData()) {
                if (p.getUser_id() == post.getUser_id() && p.isGz() == was) return false;
            }
            return true;
        });
        settle();
        // The button reads 关注 after an unfollow and 已关注 after a follow.
        assertEquals(was ? "关注" : "已关注",
                ((TextView) row(rv, a, position).findViewById(R.id.tv_is_love)).getText().toString());
    }

    /**
     * Pairs the arguments into keys and values and always adds the stored token; for example,
     * ("id", 5, "page", 1) gives {id=5, page=1, token=...}. An odd number of arguments throws.
     */
    private static Map<String, Object> params(Object... kv) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        map.put("token", SharePreferenceUtils.getString("token"));
        return map;
    }

    private static int postId(String title) {
        // The id of the first post found by a keyword search on page 1, 20 per page.
        return NetUtils.getApi().getList(params("keyword", title, "page", 1, "num", 20)).blockingFirst()
                .getData().getList().get(0).getId();
    }

    private static com.belvivan.common.model.CommunityCommentMedol.DataBean comments(int id) {
        // Asks for 100 comments at once, so one call returns the post's comments along with the
        // total count.
        return NetUtils.getApi().getCommentList(params("id", id, "page", 1, "num", 100)).blockingFirst().getData();
    }

    private static CommentBean comment(int id, String content) {
        for (CommentBean c : comments(id).getList()) {
            // Returns the first comment whose text matches exactly.
            if (c.getContent().equals(content)) return c;
        }
        throw new AssertionError("no comment " + content);
    }

    private static void push(int id, String content) {
        // Blocks until the server answers, so the comment exists before the screen loads.
        NetUtils.getApi().pushComment(params("id", id, "content", content)).blockingFirst();
    }

    private static void reply(int id, int pid, String content) {
        // Blocks until the server accepts a reply to comment pid on post id.
        NetUtils.getApi().replyComment(params("id", id, "pid", pid, "content", content)).blockingFirst();
    }
}
