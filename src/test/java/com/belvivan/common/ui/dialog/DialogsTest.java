/*
 * Tests the shared dialogs on a themed FragmentActivity host. Each test builds a dialog, lays out
 * the latest one with shown(), clicks its views and records each listener call in a list, so both
 * the callbacks and their order are checked. Robolectric does not lay out dialog windows by
 * itself. For that reason row() and find() only work after shown() has measured the window,
 * because list rows have no view holders before layout.
 */
package com.belvivan.common.ui.dialog;

import static com.belvivan.TestSupport.nextStarted;
import static com.belvivan.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.belvivan.TestSupport;
import com.belvivan.common.R;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.model.HomePopupModel;
import com.leo.sys.utils.GsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private FragmentActivity host;

    @Before
    public void setUp() {
        TestSupport.loggedOut();
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class);
        // The theme is set before setup() creates the activity's views, so dialogs built on this
        // host inflate with it.
        controller.get().setTheme(R.style.AppTheme);
        host = controller.setup().get();
    }

    /** The latest dialog, laid out on a 1080x1920 screen. */
    static Dialog shown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // Width is exactly 1080 and height at most 1920, so the dialog takes its wrap-content
        // height. Layout then uses that measured height.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return dialog;
    }

    static View row(Dialog dialog, int id, int position) {
        // A holder exists only for a laid-out row. For any other position this returns null and
        // the itemView access throws.
        return ((RecyclerView) dialog.findViewById(id)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first list in a view tree. */
    static RecyclerView find(View view) {
        // The search is depth-first in child order, returns the first list found, and returns null
        // if there is none.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static int drawn(ImageView view) {
        // This reads the resource id the image's drawable came from, so chosen and unchosen states
        // compare as drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void payAndBusinessDialogsReportTheChoice() {
        List<String> chosen = new ArrayList<>();
        // The constructor shows the dialog, since shown() finds it without a show() call.
        new PayDialog(host, "9.9").setOnClickListener(chosen::add);
        Dialog pay = shown();
        assertEquals("9.9元", ((TextView) pay.findViewById(R.id.payment_money)).getText().toString());
        // Paying before a method is chosen keeps the dialog open and reports nothing.
        pay.findViewById(R.id.pay_btn).performClick();
        assertTrue(pay.isShowing());
        pay.findViewById(R.id.alipay_layout).performClick();
        assertEquals(R.drawable.selector_pay_c_icon, drawn(pay.findViewById(R.id.alipay)));
        assertEquals(R.drawable.selector_pay_n_icon, drawn(pay.findViewById(R.id.wechat_pay)));
        // Choosing one method unselects the other. Paying then reports "weixin" once and closes
        // the dialog.
        pay.findViewById(R.id.wechat_pay_layout).performClick();
        assertEquals(R.drawable.selector_pay_n_icon, drawn(pay.findViewById(R.id.alipay)));
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals(Arrays.asList("weixin"), chosen);
        assertFalse(pay.isShowing());

        chosen.clear();
        new ChooseBusinessDialog(host, Arrays.asList("车贷", "房贷", "信用贷")).setOnClickListener(chosen::add);
        Dialog business = shown();
        business.findViewById(R.id.pay_btn).performClick();
        assertTrue(business.isShowing());
        // Taps on rows 0, 2, 1, 2 toggle each row, so row 2 ends unchecked and rows 0 and 1 end
        // checked. shown() lays out again after each tap so the rows rebind.
        for (int position : new int[]{0, 2, 1, 2}) {
            row(business, R.id.recyclerView, position).performClick();
            shown();
        }
        assertTrue(((CheckedTextView) row(business, R.id.recyclerView, 0)).isChecked());
        assertFalse(((CheckedTextView) row(business, R.id.recyclerView, 2)).isChecked());
        business.findViewById(R.id.pay_btn).performClick();
        // Choices come back joined by commas in a single string, and their order is not fixed, so
        // they are compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("车贷", "房贷")), new HashSet<>(Arrays.asList(chosen.get(0).split(","))));
        assertFalse(business.isShowing());
    }

    @Test
    public void confirmHintReportLoadingAndListDialogs() {
        List<String> calls = new ArrayList<>();
        BAlterDialog alter = new BAlterDialog(host, "确定删除？", new DialogClickListener() {
            @Override
            public void doLeft() {
                calls.add("left");
            }

            @Override
            public void doRight() {
                calls.add("right");
            }
        });
        alter.show();
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除？", shadowOf(alert).getMessage().toString());
        // The same BAlterDialog is shown twice: the negative button calls doLeft and the positive
        // button calls doRight.
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        alter.show();
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Work posted by the button clicks runs before the next dialog is built.
        ShadowLooper.idleMainLooper();

        HintDialog hint = new HintDialog(host);
        // create sets the hint text and button label, and the listener runs on the button click.
        hint.create("请先完善资料", "知道了", v -> calls.add("sure"));
        hint.show();
        Dialog hintShown = shown();
        assertEquals("请先完善资料", ((TextView) hintShown.findViewById(R.id.tv_hint)).getText().toString());
        hintShown.findViewById(R.id.tv_sure).performClick();

        ReportDialog report = new ReportDialog(host);
        report.setOnClickListener(() -> calls.add("report"));
        Dialog reportShown = shown();
        // ok reports once but leaves the dialog open, and only cancel closes it.
        reportShown.findViewById(R.id.ok).performClick();
        assertTrue(reportShown.isShowing());
        reportShown.findViewById(R.id.cancel).performClick();
        assertFalse(reportShown.isShowing());

        BottomSheetRecyclerDialog sheet = new BottomSheetRecyclerDialog(host);
        sheet.setNewData(Arrays.asList("拍照", "相册"));
        // The listener gets the position and the row text, which the test joins into one entry
        // such as "1" followed by the text.
        sheet.setOnItemClickListener((position, text) -> calls.add(position + text));
        sheet.show();
        Dialog sheetShown = shown();
        RecyclerView list = find(sheetShown.getWindow().getDecorView());
        assertEquals("相册", ((TextView) list.findViewHolderForAdapterPosition(1).itemView).getText().toString());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertFalse(sheetShown.isShowing());
        // The list shows each callback ran exactly once, in the order of the steps above.
        assertEquals(Arrays.asList("left", "right", "sure", "report", "1相册"), calls);

        LoadingDialog loading = new LoadingDialog(host, false).createDialog();
        loading.setTitle("上传中");
        loading.show();
        assertTrue(loading.isShowing());
        // Built with false, the loading dialog cannot be cancelled.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        assertEquals("上传中", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_loading_textView)).getText().toString());
        // stop hides the dialog.
        loading.stop();
        assertFalse(loading.isShowing());
    }

    @Test
    public void homePopupOpensItsPageOrScreen() {
        TestSupport.loginAs("13800000001");
        String url = server().root() + "out/welfare.html";
        ActionDialog action = new ActionDialog(host);
        // With jumpType 0, the image opens url as a web page with the token appended.
        action.init(GsonUtil.JsonToBean("{\"img_url\":\"" + server().root() + "uploads/seed1.png\",\"url\":\"" + url
                + "\",\"jumpType\":0}", HomePopupModel.class), host);
        action.show();
        Dialog popup = shown();
        popup.findViewById(R.id.popup_img).performClick();
        assertTrue(nextStarted().getStringExtra("url").startsWith(url + "?token="));
        popup.findViewById(R.id.cancel).performClick();
        assertFalse(popup.isShowing());

        // The same ActionDialog is filled again with init. With jumpType 1, url is treated as a
        // fragment path for a screen.
        action.init(GsonUtil.JsonToBean("{\"url\":\"/fuli/allGoodsFragment\",\"jumpType\":1}", HomePopupModel.class), host);
        action.show();
        shown().findViewById(R.id.popup_img).performClick();
        assertEquals("/fuli/allGoodsFragment", nextStarted().getStringExtra(AppConfig.FG_PATH));
    }
}
