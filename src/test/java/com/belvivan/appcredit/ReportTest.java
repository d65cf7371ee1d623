/*
 * Robolectric tests of the two report screens, each starting logged out and closing every opened
 * screen at the end. Static helpers read a list's rows straight from its BaseQuickAdapter and wait
 * for an exact count. A filter helper opens the type bottom sheet and taps one of its four types.
 * A failure helper saves an expired token and filters again, then checks that the loading dialog
 * closed and the reason was shown. ReportTest's own tests use the helpers on the two-tab screen
 * and on the single list, where deletion needs no confirmation.
 */
package com.belvivan.appcredit;

import static com.belvivan.TestSupport.await;
import static com.belvivan.TestSupport.nextStarted;
import static com.belvivan.TestSupport.openFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.belvivan.TestSupport;
import com.belvivan.appcredit.report.ReportFragment;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.model.ReportListItemModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The report screens: the two-tab "我的报告" (/app/reportFragment) and the single list (/app/reportListFragment). */
/* a tall screen, so that every row is laid out */
@Config(qualifiers = "h2000dp")
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Each test starts logged out, so every report list needs an explicit login.
     */
    @Before
    public void setUp() {
        TestSupport.loggedOut();
    }

    @After
    public void tearDown() {
        // Ends the opened screens' fragments so that their bus subscriptions don't answer the next
        // test's events.
        Screens.closeAll();
    }

    /**
     * Casts the adapter to BaseQuickAdapter to read its data list; the awaits below poll this
     * list, so they see updates as requests finish.
     */
    @SuppressWarnings("unchecked")
    static List<ReportListItemModel> rows(RecyclerView list) {
        return ((BaseQuickAdapter<ReportListItemModel, ?>) list.getAdapter()).getData();
    }

    /**
     * Waits for an exact row count, then settles so the rows are laid out before a test looks up
     * their view holders.
     */
    static void awaitRows(RecyclerView list, int count) {
        await(count + " reports", () -> rows(list).size() == count);
        Screens.settle();
    }

    /**
     * Returns the adapter position of the first report whose name matches, or fails the test if
     * none does.
     */
    static int position(RecyclerView list, String name) {
        List<ReportListItemModel> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getName().equals(name)) return i;
        }
        throw new AssertionError("no report of " + name);
    }

    /** Opens the filter sheet (once the report types have come) and picks a type. */
    static void filter(android.view.View screenBtn, int index) {
        // Clicks the filter button on each poll until a BottomSheetDialog is showing, because the
        // types arrive asynchronously and earlier clicks may open nothing.
        await("the filter sheet", () -> {
            screenBtn.performClick();
            Screens.settle();
            return ShadowDialog.getLatestDialog() instanceof BottomSheetDialog && ShadowDialog.getLatestDialog().isShowing();
        });
        RecyclerView types = ShadowDialog.getLatestDialog().findViewById(R.id.type_recycler);
        // The sheet always offers four types; index 0 lists all reports again, as the tests use
        // it.
        assertEquals(4, types.getAdapter().getItemCount());
        // findViewHolderForAdapterPosition returns null for rows not laid out, which is why the
        // class uses a tall screen.
        types.findViewHolderForAdapterPosition(index).itemView.performClick();
        Screens.settle();
    }

    /** A filter with an expired session: the list request fails, the loading dialog closes and the reason shows. */
    static void failedFilter(android.view.View screenBtn) {
        // The expired token makes the next list request fail.
        SharePreferenceUtils.save("token", "expired");
        filter(screenBtn, 1);
        // Takes the login screen intent off the started queue so later checks see only newer
        // intents.
        nextStarted(); // the failure sends the user to log in again
        // No shown dialog is still showing, so the loading dialog was dismissed on failure.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportTabsFilterOpenAndDeleteWithConfirm() {
        TestSupport.loginAs("13800000001");
        ReportFragment reports = openFragment("/app/reportFragment", null);
        ViewPager pager = reports.getView().findViewById(R.id.viewPager);
        // The pager has two tabs: the user's own reports and the ones authorised to them.
        assertEquals(2, pager.getAdapter().getCount());
        Screens.settle();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so
        // position 0 finds the first tab's fragment.
        Fragment mineTab = reports.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        RecyclerView mine = mineTab.getView().findViewById(R.id.recyclerView);
        // This user has four reports in the first tab.
        awaitRows(mine, 4);

        // filter by "大数据报告", then back to all
        filter(reports.getView().findViewById(R.id.screen_btn), 2);
        // Filter type 2 leaves one report.
        awaitRows(mine, 1);
        assertEquals("刘女士", rows(mine).get(0).getName());
        filter(reports.getView().findViewById(R.id.screen_btn), 0);
        awaitRows(mine, 4);

        // a ready report opens its page; a failed one shows why
        mine.findViewHolderForAdapterPosition(position(mine, "陈先生")).itemView.performClick();
        Intent page = nextStarted();
        assertEquals(BaseAgentActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").contains("/out/report.html?id="));
        // A failed report opens a dialog with its failure reason instead of a page.
        mine.findViewHolderForAdapterPosition(position(mine, "周总")).itemView.performClick();
        Dialog why = ShadowDialog.getLatestDialog();
        assertEquals("企业信息不完整，请核对后重试", ((TextView) why.findViewById(R.id.msg)).getText().toString());
        why.findViewById(R.id.btn_ok).performClick();

        // delete: sheet, then confirm
        mine.findViewHolderForAdapterPosition(position(mine, "孙先生")).itemView.performLongClick();
        // A long press opens a sheet; its delete button asks for confirmation before anything is
        // removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确认删除？", ((TextView) confirm.findViewById(R.id.msg)).getText().toString());
        confirm.findViewById(R.id.btn_ok).performClick();
        // After confirming, the row count drops from four to three and a success toast shows.
        awaitRows(mine, 3);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // the second tab lists the reports authorised to the user; the filter goes to it alone
        pager.setCurrentItem(1);
        Screens.settle();
        // Position 1 in the pager tag finds the second tab's fragment.
        Fragment patterTab = reports.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        RecyclerView patter = patterTab.getView().findViewById(R.id.recyclerView);
        awaitRows(patter, 2);
        // The filter applies only to the tab shown: this tab drops to one row while the first tab
        // keeps its three.
        filter(reports.getView().findViewById(R.id.screen_btn), 2);
        awaitRows(patter, 1);
        assertEquals("郑女士", rows(patter).get(0).getName());
        assertEquals(3, rows(mine).size());

        // a failed request on either tab closes the loading dialog
        failedFilter(reports.getView().findViewById(R.id.screen_btn));
        // Switches back to the first tab so the failure path is checked there as well.
        pager.setCurrentItem(0);
        Screens.settle();
        failedFilter(reports.getView().findViewById(R.id.screen_btn));
        // Restores a valid session, since failedFilter left the expired token behind.
        TestSupport.loginAs("13800000001");

        // the filter ends with the visit: a new one lists all again
        Screens.closeAll();
        // A fresh screen starts unfiltered, so the second tab lists both reports again.
        ReportFragment again = openFragment("/app/reportFragment", null);
        Screens.settle();
        Fragment patterAgain = again.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        awaitRows(patterAgain.getView().findViewById(R.id.recyclerView), 2);
    }

    @Test
    public void singleReportListFiltersAndDeletesWithoutConfirm() throws Exception {
        // This user has a single report.
        TestSupport.loginAs("13800000002");
        Fragment reports = openFragment("/app/reportListFragment", null);
        RecyclerView list = reports.getView().findViewById(R.id.recyclerView);
        awaitRows(list, 1);
        // Type 3 matches nothing, so the list becomes empty, then type 0 brings the report back.
        filter(reports.getView().findViewById(R.id.screen_btn), 3);
        awaitRows(list, 0);
        filter(reports.getView().findViewById(R.id.screen_btn), 0);
        awaitRows(list, 1);

        // In this list the sheet's delete removes the row at once, without a confirm dialog.
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        awaitRows(list, 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // failed requests close the loading dialog and stop the spinner
        failedFilter(reports.getView().findViewById(R.id.screen_btn));
        // failedFilter left the expired token, so this pull-to-refresh fails, opens login and must
        // stop the spinner.
        SwipeRefreshLayout swipe = HomeTest.refresh(reports.getView());
        nextStarted();
        assertFalse(swipe.isRefreshing());
    }
}
