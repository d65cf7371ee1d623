/*
 * Drives the welfare home, gold shop, goods list, goods detail, order form, address form, exchange
 * record and gold detail screens end to end against the test server. Helpers such as goodsId and
 * order call the app's own API client with blockingFirst to set up state, while openFragment,
 * follow and click drive the UI. Screens the app opens are caught with nextStarted and launched by
 * follow, and anything loaded asynchronously is waited for with await. offline swaps NetUtils'
 * cached client for a proxy that fails the named calls, and the @After hook clears it again.
 */
package com.belvivan.fuli;

import static com.belvivan.TestSupport.await;
import static com.belvivan.TestSupport.launch;
import static com.belvivan.TestSupport.nextStarted;
import static com.belvivan.TestSupport.openFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.belvivan.TestSupport;
import com.belvivan.common.arouter.RouterUtil;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.model.AddressModel;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.model.ExchangeDetailModel;
import com.belvivan.common.model.GoodsModel;
import com.belvivan.common.model.v2_0.HomeDataEntity;
import com.belvivan.common.model.v2_0.ProductEntity;
import com.belvivan.fuli.utils.ApiService_2_0;
import com.belvivan.fuli.utils.NetUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.leo.sys.utils.SharePreferenceUtils;

import io.reactivex.Observable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The welfare and gold shop screens against the stand-in server. Each test logs in a new user (1000
 * welcome gold, no address, no orders) so the orders one test places do not show in another.
 */
@RunWith(RobolectricTestRunner.class)
public class FuliTest {
    /**
     * Incremented by each newUser before it is used, so the first number made is 13701370001.
     */
    private static int users;

    @Before
    public void setUp() {
        // Starts every test with no login; tests that need a user call newUser or loginAs.
        TestSupport.loggedOut();
    }

    @After
    public void online() throws ReflectiveOperationException {
        // Runs after every test, so a proxy left by offline never reaches the next one; tests also
        // call it directly to come back online.
        apiField().set(null, null); // the client is built again on its next use
    }

    private static Field apiField() throws NoSuchFieldException {
        // Reflection is used because the cached client is a private static field; being static, it
        // is read and set with a null instance.
        Field api = NetUtils.class.getDeclaredField("apiService");
        api.setAccessible(true);
        return api;
    }

    /** The welfare client's named calls fail as with no network, until online(). */
    private static void offline(String... calls) throws ReflectiveOperationException {
        // The real client is fetched before the field is replaced, so the proxy can forward every
        // call it does not fail.
        ApiService_2_0 real = NetUtils.getApi();
        List<String> failing = Arrays.asList(calls);
        // Named methods answer with an Observable that fails with ConnectException, as when the
        // network is down; all others go to the real client.
        apiField().set(null, Proxy.newProxyInstance(ApiService_2_0.class.getClassLoader(), new Class<?>[]{ApiService_2_0.class},
                (proxy, method, args) -> failing.contains(method.getName())
                        ? Observable.error(new ConnectException()) : method.invoke(real, args)));
    }

    private static void newUser() {
        // Appends the counter padded to four digits, making an 11-digit phone number unique within
        // the run.
        TestSupport.loginAs("1370137" + String.format("%04d", ++users));
    }

    private static String token() {
        // The token is the one the login stored in shared preferences.
        return SharePreferenceUtils.getString("token");
    }

    /** The id of a seeded goods item, read through the app's client. */
    private static int goodsId(String title) {
        // Looks only at the first 50 goods of page 1; a title not found there throws an
        // AssertionError naming it.
        Map<String, Object> map = new HashMap<>();
        map.put("token", token());
        map.put("page", 1);
        map.put("num", 50);
        for (GoodsModel g : NetUtils.getApi().getAllList(map).blockingFirst().getData().getList()) {
            if (g.getTitle().equals(title)) return g.getId();
        }
        throw new AssertionError(title);
    }

    /** Places an order through the app's client, as the order form sends it. */
    private static BaseModel order(String title, int num) {
        // The address fields travel in the request itself, so the user needs no saved address for
        // this order.
        Map<String, Object> map = new HashMap<>();
        map.put("token", token());
        map.put("id", goodsId(title));
        map.put("num", num);
        map.put("name", "赵六");
        map.put("phone", "13700000000");
        map.put("address", "上海市黄浦区南京路1号");
        map.put("content", "");
        // blockingFirst waits for the server's reply, so the gold and records already reflect the
        // order when this returns.
        return NetUtils.getApi().sureOrder(map).blockingFirst();
    }

    /** Launches the screen the app opened with RouterUtil.startFmc and returns its fragment. */
    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F follow(String path) {
        // Takes the latest started intent and checks it carries the expected fragment path before
        // launching it.
        Intent next = nextStarted();
        assertEquals(path, next.getStringExtra(AppConfig.FG_PATH));
        FragmentActivity host = launch(next);
        // The routed fragment sits in the host's baseFragment container; the unchecked cast fails
        // at the caller if the type is wrong.
        return (F) host.getSupportFragmentManager().findFragmentById(com.belvivan.common.R.id.baseFragment);
    }

    private static Bundle id(int id) {
        Bundle bundle = new Bundle();
        // The goods detail screen reads its goods id under the key "id", as the intent checked in
        // the welfare home test carries it.
        bundle.putInt("id", id);
        return bundle;
    }

    private static <V extends View> V view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    /** Taps a view; the bound (debounced) clicks take the next tap only after the main looper ran. */
    private static void click(View v) {
        v.performClick();
        // Idling runs the posted work that re-enables the bound click, so the next tap is not
        // dropped.
        ShadowLooper.idleMainLooper();
    }

    private static void click(Fragment f, int id) {
        click(view(f, id));
    }

    /** Waits for a goods detail to show its goods. */
    private static GoodsDetailFragment titled(GoodsDetailFragment detail, String title) {
        await(title, () -> text(detail.getView(), R.id.tv_title).equals(title));
        return detail;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static BaseQuickAdapter<?, ?> adapter(RecyclerView list) {
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** The laid-out row at an adapter position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // Scrolling alone does not lay the row out at once, so the view holder is waited for
        // before it is read.
        list.scrollToPosition(position);
        await("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the end of a paged list, which asks for the next page. */
    private static void loadMore(RecyclerView list, int expected) {
        // Scrolling to the last row triggers load-more; it then waits until the data reaches
        // expected, for example 10 rows plus a second page of 2 gives 12.
        row(list, adapter(list).getItemCount() - 1);
        await(expected + " rows", () -> adapter(list).getData().size() == expected);
    }

    private static void pullToRefresh(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // setRefreshing(true) only shows the spinner and does not notify the listener, so the
        // private mListener is read and called directly, as a real pull would.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        // Returns only once the screen has ended the refresh, whether the load succeeded or
        // failed.
        await("refresh to end", () -> !layout.isRefreshing());
    }

    private static void assertToast(String text) {
        // Only the most recent toast is compared; earlier ones are ignored.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void welfareHomeShowsBlocksAndOpensWebRouteAndGoods() throws Exception {
        newUser();
        FuliHomeFragment home = openFragment("/fuli/fuliHomeFragment", null);
        assertEquals("福利中心", text(home.getView(), R.id.bar_tv_title));
        RecyclerView list = view(home, R.id.recyclerview);
        // The welfare page is built from five blocks, and its response is kept under "fuli_data"
        // in shared preferences.
        await("welfare blocks", () -> adapter(list).getData().size() == 5);
        assertTrue(SharePreferenceUtils.getString("fuli_data").contains("兑换专区"));

        // Row 2 is the newcomer block: its first image opens a web page, the second a goods
        // detail, the third the gold detail.
        View newcomer = row(list, 2);
        assertEquals("新手专项", text(newcomer, R.id.title));
        newcomer.findViewById(R.id.img_1).performClick();
        assertEquals(BaseAgentActivity.class.getName(), nextStarted().getComponent().getClassName());
        newcomer.findViewById(R.id.img_2).performClick();
        Intent goods = nextStarted();
        assertEquals("/fuli/goodsDetailFragment", goods.getStringExtra(AppConfig.FG_PATH));
        assertEquals(goodsId("京东E卡50元"), goods.getBundleExtra(AppConfig.AC_BUNDLE).getInt("id"));
        newcomer.findViewById(R.id.img_3).performClick();
        follow("/fuli/goldDetailFragment");

        // Row 3 is the exchange block, with one child per listed goods item and a link to all
        // goods.
        View exchange = row(list, 3);
        LinearLayout items = exchange.findViewById(R.id.exchange_layout);
        assertEquals(3, items.getChildCount());
        items.getChildAt(0).performClick();
        titled(follow("/fuli/goodsDetailFragment"), "京东E卡50元");
        exchange.findViewById(R.id.title_more).performClick();
        follow("/fuli/allGoodsFragment");

        // A refresh replaces the blocks rather than adding to them, so the count stays at 5.
        pullToRefresh(view(home, R.id.refresh_layout));
        assertEquals(5, adapter(list).getData().size());
    }

    @Test
    public void goldShopShowsBalanceBannerAndRecommendedGoods() {
        newUser();
        // One order of 50 gold leaves the new user's 1000 at 950, the balance checked below.
        order("外卖红包", 1);
        GoldShopFragment shop = openFragment("/fuli/goldShopFragment", null);
        // The gold shop hides the host's title bar.
        assertEquals(View.GONE, shop.getActivity().findViewById(com.belvivan.common.R.id.bar_parent_view).getVisibility());
        LinearLayout goods = view(shop, R.id.content_layout);
        await("recommended goods", () -> goods.getChildCount() == 4);
        assertEquals("950", text(shop.getView(), R.id.tv_user_gold));
        // The banner's first child is the ViewPager holding its pages; tapping a page opens a web
        // page.
        ViewPager banner = (ViewPager) ((ViewGroup) view(shop, R.id.xbanner)).getChildAt(0);
        await("banner pages", () -> banner.getChildCount() > 0);
        banner.getChildAt(0).performClick();
        assertEquals(BaseAgentActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Recommended goods are laid out in server order; the second is the video membership card.
        goods.getChildAt(1).findViewById(R.id.root_layout).performClick();
        titled(follow("/fuli/goodsDetailFragment"), "视频会员月卡");
        click(shop, R.id.title_more);
        follow("/fuli/allGoodsFragment");
        // Both the record button and the gold balance lead to the exchange records.
        click(shop, R.id.exchange_record_btn);
        follow("/fuli/exchangeRecordFragment");
        click(shop, R.id.tv_user_gold);
        follow("/fuli/exchangeRecordFragment");
    }

    @Test
    public void allGoodsSortsEachWayAndPages() {
        newUser();
        AllGoodsFragment all = openFragment("/fuli/allGoodsFragment", null);
        RecyclerView list = view(all, R.id.recyclerView);
        // The expected orders come from the server for the same type and sort: 0/0 default, 2/1
        // dearest first, 2/0 cheapest first, 1/1 most exchanged first.
        List<String> byId = serverTitles(0, 0);
        await("first page", () -> titles(list).equals(byId));

        TextView price = view(all, R.id.sort_price);
        List<String> dearest = serverTitles(2, 1);
        // The first tap on price sorts dearest first and highlights the price tab; the second tap
        // below flips to cheapest first.
        click(price);
        await("dearest first", () -> titles(list).equals(dearest));
        assertEquals("蓝牙耳机", titles(list).get(0));
        assertEquals(Color.parseColor("#5377FD"), price.getCurrentTextColor());
        List<String> cheapest = serverTitles(2, 0);
        click(price);
        await("cheapest first", () -> titles(list).equals(cheapest));
        assertEquals("外卖红包", titles(list).get(0));
        List<String> most = serverTitles(1, 1);
        click(all, R.id.sort_num);
        await("most exchanged first", () -> titles(list).equals(most));
        click(all, R.id.all);
        await("default order", () -> titles(list).equals(byId));
        // The default list has 12 goods: 10 on the first page and 2 more on the next.
        loadMore(list, 12);

        row(list, 0).performClick();
        titled(follow("/fuli/goodsDetailFragment"), "京东E卡50元");
    }

    /** The titles of the first page the server lists for a sort. */
    private static List<String> serverTitles(int type, int sort) {
        // Asks for the first page of 10, the page size the list screen shows.
        Map<String, Object> map = new HashMap<>();
        map.put("token", token());
        map.put("type", type);
        map.put("sort", sort);
        map.put("page", 1);
        map.put("num", 10);
        return titles(NetUtils.getApi().getAllList(map).blockingFirst().getData().getList());
    }

    private static List<String> titles(RecyclerView list) {
        // Unchecked cast: the goods lists hold GoodsModel items.
        return titles(((BaseQuickAdapter<GoodsModel, ?>) list.getAdapter()).getData());
    }

    private static List<String> titles(List<GoodsModel> goods) {
        List<String> titles = new ArrayList<>();
        for (GoodsModel g : goods) {
            titles.add(g.getTitle());
        }
        return titles;
    }

    @Test
    public void goodsDetailShowsTheGoodsAndExchangeOpensTheOrderForm() {
        newUser();
        GoodsDetailFragment detail = openFragment("/fuli/goodsDetailFragment", id(goodsId("保温杯")));
        await("detail", () -> text(detail.getView(), R.id.tv_title).equals("保温杯"));
        // The detail shows the price as a whole number, while the order form shows the same 800
        // with a decimal.
        assertEquals("800金币", text(detail.getView(), R.id.tv_price));
        assertTrue(text(detail.getView(), R.id.tv_stock).startsWith("库存:"));

        click(detail, R.id.tv_exchange);
        CreateOrderFragment form = follow("/fuli/createOrderFragment");
        assertEquals("保温杯", text(form.getView(), R.id.tv_title));
        assertTrue(text(form.getView(), R.id.goods_count).contains("800.0金币"));
    }

    @Test
    public void orderWantsAnAddressThenSpendsGoldAndShowsInTheRecords() {
        newUser();
        GoodsDetailFragment detail = openFragment("/fuli/goodsDetailFragment", id(goodsId("帆布袋")));
        await("detail", () -> text(detail.getView(), R.id.tv_title).equals("帆布袋"));
        click(detail, R.id.tv_exchange);
        CreateOrderFragment form = follow("/fuli/createOrderFragment");
        // The plus button raises the quantity to 2, and the totals line follows it.
        click(form, R.id.iv_add);
        assertEquals("2", text(form.getView(), R.id.tv_num));
        assertTrue(text(form.getView(), R.id.goods_count_2).contains("共计2件"));

        // Without a saved address the order is refused with a toast before anything is sent.
        confirm(form);
        assertToast("请输入收货地址！");

        // Saving the new address finishes the address screen and fills the waiting order form.
        click(form, R.id.address_layout);
        CreateAddressFragment address = follow("/fuli/createAddressFragment");
        fillAddress(address, "赵六", "13700000000", "南京路1号");
        click(address, R.id.tv_log);
        await("address saved", () -> address.getActivity().isFinishing());
        await("address shown", () -> text(form.getView(), R.id.name).contains("赵六"));

        ((EditText) view(form, R.id.desc)).setText("周末送");
        confirm(form);
        await("success dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.order_btn) != null);
        Dialog success = ShadowDialog.getLatestDialog();
        // Two canvas bags at 200 gold each cost 400.
        assertEquals("400.0", text(success.getWindow().getDecorView(), R.id.dialog_success_money));
        // The success button finishes both the detail and the form and opens the exchange records.
        success.findViewById(R.id.order_btn).performClick();
        assertTrue(detail.getActivity().isFinishing());
        assertTrue(form.getActivity().isFinishing());

        ExchangeRecordFragment records = follow("/fuli/exchangeRecordFragment");
        RecyclerView list = view(records, R.id.recyclerview);
        await("the order", () -> adapter(list).getData().size() == 1);
        View row = row(list, 0);
        assertEquals("帆布袋", text(row, R.id.tv_title));
        assertEquals("未发货", text(row, R.id.tv_state));
        assertEquals("合计 400金币", text(row, R.id.tv_goods_money));
        // The balance is 1000 minus the 400 spent.
        assertEquals("600", NetUtils.getApi().getGoldDetail(token()).blockingFirst().getData().getGold());
    }

    /** Opens the confirm sheet and confirms it. */
    private static void confirm(CreateOrderFragment form) {
        // The submit button only opens the confirm sheet; the sheet's commit button sends the
        // order.
        click(form, R.id.tv_commit);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tips_commit).performClick();
    }

    /** Fills the form; the area comes from the picker (its first province, city and district). */
    private static void fillAddress(CreateAddressFragment f, String name, String phone, String detail) {
        ((EditText) view(f, R.id.name)).setText(name);
        ((EditText) view(f, R.id.phone)).setText(phone);
        // The area field opens a picker dialog whose positive button accepts the entries it starts
        // on.
        click(f, R.id.address);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        ((EditText) view(f, R.id.address_desc)).setText(detail);
    }

    @Test
    public void addressFormChecksEachFieldSavesAndEdits() {
        newUser();
        CreateAddressFragment form = openFragment("/fuli/createAddressFragment", null);
        assertEquals("添加收货地址", text(form.getView(), R.id.bar_tv_title));
        View save = view(form, R.id.tv_log);
        // Checks run in order name, phone, area, detail address, and each missing field gives its
        // own toast.
        click(save);
        assertToast("姓名不能为空!");
        ((EditText) view(form, R.id.name)).setText("钱七");
        click(save);
        assertToast("电话号码不能为空!");
        ((EditText) view(form, R.id.phone)).setText("13700000001");
        click(save);
        assertToast("请选择地区!");
        // An empty detail address here fills the area while leaving the last check to fail.
        fillAddress(form, "钱七", "13700000001", "");
        String area = text(form.getView(), R.id.address);
        assertFalse(area.equals("请选择地区"));
        click(save);
        assertToast("请输入详细地址!");
        ((EditText) view(form, R.id.address_desc)).setText("人民路2号");
        click(save);
        await("saved", () -> form.getActivity().isFinishing());
        assertToast("添加成功");

        AddressModel.DataBean saved = NetUtils.getApi().getAddress(token()).blockingFirst().getData().get(0);
        assertEquals("人民路2号", saved.getDetail());
        // The area shown in the form is the province, city and area joined by single spaces.
        assertEquals(area, saved.getProvince() + " " + saved.getCity() + " " + saved.getArea());
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", saved);
        // Passing the saved address under "address" opens the form in edit mode, filled from it.
        CreateAddressFragment edit = openFragment("/fuli/createAddressFragment", bundle);
        assertEquals("修改收货地址", text(edit.getView(), R.id.bar_tv_title));
        assertEquals("钱七", text(edit.getView(), R.id.name));
        assertEquals(area, text(edit.getView(), R.id.address));
        click(edit, R.id.bar_iv_left_button);
        assertTrue(edit.getActivity().isFinishing());
    }

    @Test
    public void exchangeRecordsPageAndOpenCodesOrShipping() throws ReflectiveOperationException {
        newUser();
        // Twelve orders in all; the records list newest first in pages of 10, so the canvas bag is
        // row 0 and the phone credit voucher becomes row 11 after the second page.
        order("话费充值券10元", 1);
        for (int i = 0; i < 10; i++) {
            order("外卖红包", 1);
        }
        order("帆布袋", 1);
        ExchangeRecordFragment records = openFragment("/fuli/exchangeRecordFragment", null);
        RecyclerView list = view(records, R.id.recyclerview);
        await("first page", () -> adapter(list).getData().size() == 10);
        assertEquals("帆布袋", text(row(list, 0), R.id.tv_title));
        loadMore(list, 12);

        row(list, 11).performClick();
        // The voucher is a virtual item, so its row opens the code detail screen instead of the
        // shipping one.
        ExchangeDetailInventedFragment codes = follow("/fuli/exchangeDetailInventedFragment");
        LinearLayout rewards = view(codes, R.id.jiangli_layout);
        await("the code", () -> rewards.getChildCount() == 2);
        assertEquals("已发货", text(codes.getView(), R.id.tv_top));
        // The second child of the reward list holds the code; its copy button puts it on the
        // clipboard.
        String code = text(rewards.getChildAt(1), R.id.tv_content);
        rewards.getChildAt(1).findViewById(R.id.copy).performClick();
        assertEquals(code, clipboard());
        // a ticket of another type (2) is a code too: its row copies and opens nothing
        Method setData = ExchangeDetailInventedFragment.class.getDeclaredMethod("setData", ExchangeDetailModel.DataBean.class);
        setData.setAccessible(true);
        setData.invoke(codes, new Gson().fromJson("{\"status\":1,\"other_type\":2,\"other_1\":\"GIFT2024\"}",
                ExchangeDetailModel.DataBean.class));
        // While checking is on, a started activity that nothing resolves throws, so the taps below
        // pass only if they start none.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app opens such a uri
        rewards.getChildAt(2).findViewById(R.id.tv_content).performClick();
        rewards.getChildAt(2).findViewById(R.id.copy).performClick();
        // Switched off again because later steps open a web address that nothing in the test
        // resolves.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertEquals("GIFT2024", clipboard());

        // Row 0 is the canvas bag, a physical item still unshipped, so the express section stays
        // hidden.
        row(list, 0).performClick();
        ExchangeDetailFragment goods = follow("/fuli/exchangeDetailFragment");
        await("unshipped", () -> text(goods.getView(), R.id.tv_top).equals("未发货"));
        // The receiver name is the one order() sent.
        assertEquals("收货人：赵六", text(goods.getView(), R.id.name));
        assertEquals(View.GONE, view(goods, R.id.express_layout).getVisibility());

        // the seeded user has a shipped order, listed first
        TestSupport.loginAs("13800000001");
        ExchangeRecordFragment mine = openFragment("/fuli/exchangeRecordFragment", null);
        RecyclerView mineList = view(mine, R.id.recyclerview);
        await("orders", () -> adapter(mineList).getData().size() >= 2);
        row(mineList, 0).performClick();
        ExchangeDetailFragment shipped = follow("/fuli/exchangeDetailFragment");
        await("shipped", () -> text(shipped.getView(), R.id.tv_top).equals("已发货"));
        // The shipped order shows its tracking number; copying puts it on the clipboard, and the
        // express button opens a tracking page with that number in the query.
        assertEquals("SF1234567890", text(shipped.getView(), R.id.tv_express_num));
        click(shipped, R.id.copy);
        assertEquals("SF1234567890", clipboard());
        click(shipped, R.id.tv_express);
        assertEquals("https://m.kuaidi100.com/index.jsp?from=openv&nu=SF1234567890", nextStarted().getDataString());
    }

    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the first item of the primary clip; it throws if nothing was copied.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void goldDetailShowsTotalsAndIncomeOrExpenseTabs() {
        newUser();
        // Ten orders of 50 gold spend 500, leaving 500 of the 1000 welcome gold, all of it earned
        // today.
        for (int i = 0; i < 10; i++) {
            order("外卖红包", 1);
        }
        GoldDetailFragment detail = openFragment("/fuli/goldDetailFragment", null);
        await("totals", () -> text(detail.getView(), R.id.gold_num).equals("500"));
        assertEquals("1000", text(detail.getView(), R.id.gold_in));
        assertEquals("1000", text(detail.getView(), R.id.gold_day));
        assertEquals("500", text(detail.getView(), R.id.gold_out));
        SlidingTabLayout tabs = view(detail, R.id.tabLayout);
        assertEquals("收入明细", tabs.getTitleView(1).getText().toString());

        // The first tab lists every entry: 1 income plus 10 expenses make 11, 10 on the first page
        // and 1 more after load-more.
        RecyclerView all = list(detail, 0);
        await("first page", () -> adapter(all).getData().size() == 10);
        loadMore(all, 11);

        ViewPager pager = view(detail, R.id.viewPager);
        // Tab 1 lists only income and tab 2 only expenses, each entry shown signed, with expenses
        // in red.
        pager.setCurrentItem(1);
        RecyclerView income = list(detail, 1);
        await("income", () -> adapter(income).getData().size() == 1);
        assertEquals("+1000", text(row(income, 0), R.id.gold_num));
        pager.setCurrentItem(2);
        RecyclerView spend = list(detail, 2);
        await("expense", () -> adapter(spend).getData().size() == 10);
        TextView gold = row(spend, 0).findViewById(R.id.gold_num);
        assertEquals("-50", gold.getText().toString());
        assertEquals(Color.parseColor("#FE6348"), gold.getCurrentTextColor());
    }

    private static RecyclerView list(GoldDetailFragment detail, int page) {
        // FragmentPagerAdapter tags each page's fragment with the pager id and position; it waits
        // until the page has been created.
        String tag = "android:switcher:" + R.id.viewPager + ":" + page;
        await("page " + page, () -> detail.getChildFragmentManager().findFragmentByTag(tag) != null);
        return view(detail.getChildFragmentManager().findFragmentByTag(tag), R.id.recyclerView);
    }

    @Test
    public void orderRefusedForTooLittleGoldAndQuantityStopsAtStock() {
        newUser();
        // The address is added through the API, so the order form opens with it already filled.
        Map<String, Object> address = new HashMap<>();
        address.put("token", token());
        address.put("name", "孙八");
        address.put("phone", "13700000002");
        address.put("province", "上海市");
        address.put("city", "上海市");
        address.put("area", "黄浦区");
        address.put("address", "南京路3号");
        NetUtils.getApi().addAddress(address).blockingFirst();
        CreateOrderFragment form = orderForm("蓝牙耳机");
        // With stock at 1, the plus button is refused with a toast; the count is still 1 after the
        // minus button, so it never drops below one.
        assertEquals("库存:1", text(form.getView(), R.id.tv_stock));
        click(form, R.id.iv_add);
        assertToast("库存不足");
        click(form, R.id.iv_del);
        assertEquals("1", text(form.getView(), R.id.tv_num));

        CreateOrderFragment charger = orderForm("充电宝");
        await("address", () -> text(charger.getView(), R.id.address_tv).contains("南京路"));
        // The power bank costs more than the user's gold: the order is refused in a sheet and the
        // balance stays 1000.
        confirm(charger);
        await("fail sheet", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg) != null);
        assertEquals("金币不足", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_msg));
        assertEquals("1000", NetUtils.getApi().getGoldDetail(token()).blockingFirst().getData().getGold());
    }

    private static CreateOrderFragment orderForm(String title) {
        GoodsDetailFragment detail = openFragment("/fuli/goodsDetailFragment", id(goodsId(title)));
        await("detail", () -> text(detail.getView(), R.id.tv_title).equals(title));
        click(detail, R.id.tv_exchange);
        return follow("/fuli/createOrderFragment");
    }

    @Test
    public void failedLoadsStopTheSpinnerAndRetryTheSamePage() throws Exception {
        newUser();
        // Eleven orders give the records 11 rows, and the gold detail 12 (11 expenses plus the
        // income), each needing a second page.
        for (int i = 0; i < 11; i++) {
            order("外卖红包", 1);
        }
        FuliHomeFragment home = openFragment("/fuli/fuliHomeFragment", null);
        await("welfare blocks", () -> adapter(view(home, R.id.recyclerview)).getData().size() == 5);
        GoldShopFragment shop = openFragment("/fuli/goldShopFragment", null);
        await("recommended goods", () -> ((ViewGroup) view(shop, R.id.content_layout)).getChildCount() == 4);
        // Only the welfare and gold shop index calls fail; a failed refresh keeps the blocks
        // already shown and ends the spinner.
        offline("getWelfare", "getGoldShopIndexInfo");
        pullToRefresh(view(home, R.id.refresh_layout));
        assertToast("网络连接出错");
        assertEquals(5, adapter(view(home, R.id.recyclerview)).getData().size());
        pullToRefresh(view(shop, R.id.swipe_refresh_layout));
        online();

        // Each list is opened, then pages past its first 10 while its own call fails and again
        // once it works.
        failThenRetry(view(openFragment("/fuli/allGoodsFragment", null), R.id.recyclerView), "getAllList", 12);
        failThenRetry(view(openFragment("/fuli/exchangeRecordFragment", null), R.id.recyclerview), "getLogList", 11);
        failThenRetry(list(openFragment("/fuli/goldDetailFragment", null), 0), "getGoldDetailList", 12);
    }

    /**
     * While the list's call fails, a pull to refresh stops the spinner and the next page marks the
     * footer failed; back online, a tap on the footer asks for that page again.
     */
    private void failThenRetry(RecyclerView list, String call, int expected) throws Exception {
        await("first page", () -> adapter(list).getData().size() == 10);
        offline(call);
        // Assumes the list's parent is its SwipeRefreshLayout; the cast fails otherwise.
        pullToRefresh((SwipeRefreshLayout) list.getParent());
        // Scrolling to the end asks for the next page, which fails and leaves the adapter no
        // longer loading.
        row(list, adapter(list).getItemCount() - 1);
        await("load-more failed", () -> !adapter(list).isLoading());
        online();
        // The last row is now the failed footer; tapping it asks for the same page again, which
        // now succeeds.
        row(list, adapter(list).getItemCount() - 1).performClick();
        await(expected + " rows", () -> adapter(list).getData().size() == expected);
    }

    @Test
    public void goldDetailTabsKeepTheirTypeWhenTheScreenIsRecreated() throws Exception {
        newUser();
        order("外卖红包", 1);
        // Routes the screen the way the app does and builds its host activity from the resulting
        // intent, so the fragment comes from the intent's own extras.
        RouterUtil.startFmc("", "/fuli/goldDetailFragment", null);
        Intent intent = nextStarted();
        ActivityController<? extends Activity> host = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        // Recreation rebuilds the pager's fragments from saved state, which is where a tab could
        // lose its type.
        host.recreate();
        GoldDetailFragment detail = (GoldDetailFragment) ((FragmentActivity) host.get()).getSupportFragmentManager()
                .findFragmentById(com.belvivan.common.R.id.baseFragment);
        ((ViewPager) view(detail, R.id.viewPager)).setCurrentItem(1);
        RecyclerView income = list(detail, 1);
        // Waiting for any row and then asserting exactly one catches an unfiltered tab, which
        // would show both the income and the expense.
        await("income", () -> adapter(income).getData().size() > 0);
        assertEquals(1, adapter(income).getData().size());
        assertEquals("+1000", text(row(income, 0), R.id.gold_num));
    }

    @Test
    public void welfareAdapterKeepsAGridItemsImagesForItsNextBind() {
        HomeDataEntity grid = new HomeDataEntity();
        // Type 4 is a grid block; three products are laid out two to a row.
        grid.setType(4);
        grid.setData(new ArrayList<>(Arrays.asList(new ProductEntity(), new ProductEntity(), new ProductEntity())));
        FuliHomeAdapter adapter = new FuliHomeAdapter(new ArrayList<>(Arrays.asList(grid)));
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Laying the row out binds it once; the second bind below must not change the block's
        // data.
        View item = row(list, 0);
        adapter.onBindViewHolder((BaseViewHolder) list.getChildViewHolder(item), 0); // bound again, as on notify
        assertEquals(3, grid.getData().size());
        assertEquals(2, ((ViewGroup) item.findViewById(R.id.content)).getChildCount()); // two rows of two
    }
}
