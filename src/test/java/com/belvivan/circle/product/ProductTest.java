/*
 * Tests the circle product screens against the test server: the catalogue, with one
 * ProductFragment page per type tab; the product detail; the paid reveal of a contact; and the
 * release form. catalogue() routes through RouterUtil.startFmc, hosts the started intent in a
 * BaseFragmentActivity, waits until the type pages exist and lays out the window so rows and tabs
 * can be found. all() calls the API directly and blocks, so tests can look up product ids without
 * a screen. Steps that wait on the network poll with await, and taps made through Screens.click
 * idle the main looper so their work runs.
 */
package com.belvivan.circle.product;

import static com.belvivan.TestSupport.await;
import static com.belvivan.TestSupport.openFragment;
import static com.belvivan.TestSupport.server;
import static com.belvivan.circle.location.Screens.click;
import static com.belvivan.circle.location.Screens.row;
import static com.belvivan.circle.location.Screens.text;
import static com.belvivan.circle.location.Screens.toast;
import static com.belvivan.circle.location.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.belvivan.TestSupport;
import com.belvivan.circle.R;
import com.belvivan.circle.location.Screens;
import com.belvivan.common.arouter.BaseFragmentActivity;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.model.ProductListModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.stubs.pay.PayStandIn;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    @Before
    public void setUp() {
        Screens.fresh();
    }

    /** The catalogue as the feed opens it (own bar), with its types loaded and its pages made. */
    private static ActivityController<BaseFragmentActivity> catalogue() {
        Bundle bundle = new Bundle();
        bundle.putString("activity_title", "找产品");
        RouterUtil.startFmc("", "/circle/productFragment", true, bundle);
        ActivityController<BaseFragmentActivity> host = Robolectric.buildActivity(BaseFragmentActivity.class, TestSupport.nextStarted()).setup();
        // The fragments list fills only once the types arrive, so page() must not run before this.
        await("the types", () -> found(host).fragments.size() > 0);
        Screens.layout(host.get());
        return host;
    }

    private static FoundFragment found(ActivityController<BaseFragmentActivity> host) {
        return (FoundFragment) host.get().getSupportFragmentManager().findFragmentById(com.belvivan.common.R.id.baseFragment);
    }

    private static ProductFragment page(FoundFragment f, int i) {
        return (ProductFragment) f.fragments.get(i);
    }

    /**
     * Page 1 with 100 items, an empty type and zero coordinates, blocking on the first emission; a
     * lookup only finds products within that first page.
     */
    private static List<ProductListModel.DataBean.ListBean> all() {
        Map<String, Object> query = new HashMap<>();
        query.put("type", "");
        query.put("lat", "0");
        query.put("lng", "0");
        query.put("page", 1);
        query.put("num", 100);
        return NetUtils.getApi().getProductList(query).blockingFirst().getData().getList();
    }

    private static List<String> titles(ProductFragment p) {
        return p.getAdapter().getData().stream().map(ProductListModel.DataBean.ListBean::getTitle).collect(Collectors.toList());
    }

    @Test
    public void catalogueHasATabPerTypeAndEachListsItsProducts() {
        FoundFragment f = found(catalogue());
        assertEquals("找产品", text(f, R.id.bar_tv_title));
        TabLayout tabs = view(f, R.id.tabLayout);
        // The first tab, "全部", is page 0 and lists every type; page 1 holds only 信用贷 products.
        assertEquals(4, tabs.getTabCount());
        assertEquals("全部", tabs.getTabAt(0).getText().toString());
        assertEquals("抵押贷", tabs.getTabAt(2).getText().toString());
        ProductFragment everything = page(f, 0);
        ProductFragment credit = page(f, 1);
        // Both pages are awaited because each loads its own list.
        await("the lists", () -> titles(everything).contains("房产抵押贷") && titles(credit).contains("工薪信用贷"));
        assertTrue(titles(everything).containsAll(List.of("工薪信用贷", "车辆抵押贷", "小额应急贷")));
        assertTrue(credit.getAdapter().getData().stream().allMatch(p -> p.getType().equals("信用贷")));

        int at = titles(credit).indexOf("工薪信用贷");
        // The row is tapped at the same index as in getData(), so this list is expected to have no
        // header row, unlike the city picker.
        row(credit.getView().findViewById(R.id.recyclerView), at).performClick();
        DetailFragment detail = Screens.started("/circle/detailFragment");
        // The detail must receive the id of the tapped item through its arguments.
        assertEquals(credit.getAdapter().getItem(at).getId(), detail.productId);
        await("the product", () -> Screens.loaded(detail));
        assertEquals("工薪信用贷", text(detail, R.id.tv_name));
        assertEquals("凭工资流水申请，最快当天放款", text(detail, R.id.tv_des));
        assertEquals("1-5万", text(detail, R.id.tv_money));
        assertEquals("1-3年", text(detail, R.id.tv_time));
        assertEquals("月息0.8%", text(detail, R.id.tv_rate));
        assertEquals("信用贷", text(detail, R.id.tv_type));
        assertEquals("1-3个工作日", text(detail, R.id.tv_time_));
        assertEquals("等额本息", text(detail, R.id.tv_money_));
        assertEquals("无费用", text(detail, R.id.tv_rate_));
        assertEquals(3, ((FlexboxLayout) view(detail, R.id.flexBox)).getChildCount());
    }

    /**
     * Opens the pay sheet from get_phone, picks the pay way by its view id and presses pay; the
     * outcome arrives later, so callers await a toast.
     */
    private static Dialog payDialog(DetailFragment d, int way) {
        click(d, R.id.get_phone);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(way).performClick();
        dialog.findViewById(R.id.pay_btn).performClick();
        return dialog;
    }

    @Test
    public void theContactStaysHiddenUntilPaid() throws Exception {
        // A logged-in user is needed for an order to be placed.
        TestSupport.loginAs("13900000301");
        int id = all().stream().filter(p -> p.getTitle().equals("车辆抵押贷")).findFirst().get().getId();
        Bundle bundle = new Bundle();
        bundle.putInt("productId", id);
        DetailFragment d = openFragment("/circle/detailFragment", bundle);
        await("the product", () -> Screens.loaded(d));
        // Before payment, phone and WeChat read 暂无 and the get_phone button stays visible.
        assertEquals("暂无", text(d, R.id.tv_phone));
        assertEquals("暂无", text(d, R.id.tv_weixin));
        assertEquals(View.VISIBLE, view(d, R.id.get_phone).getVisibility());

        // The first two attempts are expected to end in a cancel toast and a failure toast, and
        // neither may reveal the contact.
        payDialog(d, R.id.alipay_layout);
        await("the cancelled pay", () -> "支付取消".equals(toast()));
        payDialog(d, R.id.wechat_pay_layout);
        await("the unpaid order", () -> "支付失败".equals(toast()));
        assertEquals("暂无", text(d, R.id.tv_phone));
        assertEquals(View.VISIBLE, view(d, R.id.get_phone).getVisibility());

        // paid: the order is taken, the provider's notice marks it paid, and the page reloads
        String before = server().lastOrderId();
        // Called only before the third attempt, the one expected to succeed.
        PayStandIn.payNextOrder();
        payDialog(d, R.id.alipay_layout);
        // Polls up to 500 times at 20 ms (about 10 s) until the server records an order id
        // different from before; markPaid must follow this, or it would mark the older order.
        for (int i = 0; i < 500 && Objects.equals(before, server().lastOrderId()); i++) {
            Thread.sleep(20);
        }
        // Marking the order paid on the server is what makes the detail show phone and WeChat and
        // hide get_phone.
        server().markPaid(server().lastOrderId());
        await("the contact", () -> "13800000004".equals(text(d, R.id.tv_phone)));
        assertEquals("支付成功", toast());
        assertEquals("wx0004", text(d, R.id.tv_weixin));
        assertEquals(View.GONE, view(d, R.id.get_phone).getVisibility());
    }

    /**
     * Each refusal names the first field still missing, so the test fills the fields in exactly
     * that order: name, description, type, repayment, rate, charge, materials, then phone format.
     */
    private static void release(ReleaseFragment r, String refusal) {
        click(r, R.id.tv_release);
        assertEquals(refusal, toast());
    }

    /**
     * Taps the field to open its bottom sheet, picks the entry, and checks that the field now
     * shows the choice.
     */
    private static void choose(ReleaseFragment r, int field, String choice) {
        click(r, field);
        Screens.pickInSheet(choice);
        assertEquals(choice, text(r, field));
    }

    @Test
    public void aReleasedProductIsCheckedSentAndShownInTheCatalogue() {
        TestSupport.loginAs("13900000302");
        ActivityController<BaseFragmentActivity> host = catalogue();
        FoundFragment f = found(host);
        ProductFragment everything = page(f, 0);
        await("the list", () -> !titles(everything).isEmpty());
        click(f, R.id.bar_tv_right);
        ReleaseFragment r = Screens.started("/circle/productReleaseFragment");
        // The ranges in the slider titles come with the choices the form loads, so the form must
        // finish loading first.
        await("the choices", () -> Screens.loaded(r));
        assertEquals("贷款额度：1-100万", text(r, R.id.tv_money_title));
        assertEquals("贷款期限：1-36个月", text(r, R.id.tv_time_title));
        assertEquals("放款时间：1-30天", text(r, R.id.tv_date_title));

        release(r, "请输入产品名称");
        r.edtName.setText("蓉城信用贷");
        release(r, "请输入产品描述");
        r.edtDes.setText("凭社保申请");
        release(r, "请选择产品类型");
        choose(r, R.id.tv_product_type, "信用贷");
        release(r, "请选择还款方式");
        choose(r, R.id.tv_money_type, "先息后本");
        release(r, "请选择利率");
        choose(r, R.id.tv_rate, "月息1%");
        release(r, "请选择服务费");
        choose(r, R.id.tv_service_charge, "1%");
        release(r, "请选择所需材料");
        click(r, R.id.tv_material);
        // Materials are chosen in a multi-choice AlertDialog; the window is laid out first so its
        // list has child views to click.
        AlertDialog needs = (AlertDialog) ShadowDialog.getLatestDialog();
        Screens.layout(needs.getWindow().getDecorView());
        ListView items = needs.getListView();
        items.performItemClick(items.getChildAt(0), 0, 0);
        items.performItemClick(items.getChildAt(2), 2, 2);
        needs.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the positive button's work run; items 0 and 2 are then joined with a comma in the
        // field.
        ShadowLooper.idleMainLooper();
        assertEquals("身份证,征信报告", text(r, R.id.tv_material));
        // "1390" is refused as a phone, but clearing it lets the release go through, so only a
        // malformed phone blocks the release, not an empty one.
        r.edtPhone.setText("1390");
        release(r, "请输入正确手机格式");
        r.edtPhone.setText("");
        // The sliders set the ranges; 5 and 50 become "5-50万" here, and 6 and 24 later show as the
        // term "6-24个月".
        r.seekbar1.setValue(5, 50);
        r.seekbar2.setValue(6, 24);
        assertEquals("贷款额度：5-50万", text(r, R.id.tv_money_title));
        r.edtWeixin.setText("rc_wx");

        click(r, R.id.tv_release);
        await("the release", () -> "发布成功".equals(toast()));
        assertTrue(r.getActivity().isFinishing());
        // back on the catalogue: the lists heard "releaseProduct" and reload
        host.pause().resume();
        // The new product is expected at the top of the "全部" list, carrying the slider ranges and
        // the chosen rate and type.
        await("the new product", () -> "蓉城信用贷".equals(titles(everything).get(0)));
        ProductListModel.DataBean.ListBean p = everything.getAdapter().getItem(0);
        assertEquals("5-50万", p.getLoanamoun());
        assertEquals("6-24个月", p.getTerm());
        assertEquals("月息1%", p.getInterest());
        assertEquals("信用贷", p.getType());
    }
}
