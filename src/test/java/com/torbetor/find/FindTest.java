/*
 * Drives the app's discover screen end to end under Robolectric. Each test logs a phone number in
 * through TestSupport and may save a city under the "gd_location" preference. It then opens
 * FindFragment by its route, waits for the ViewPager's tabs, and acts on the peer, company,
 * product and circle lists, checking toasts, dialogs, routed intents and adapter data. Server
 * answers come through the static API clients held by the two NetUtils classes, which some tests
 * swap for reflection proxies that restoreApi or a finally block set back. Asynchronous results
 * are polled with await and until rather than assumed after one looper pass.
 */
package com.torbetor.find;

import static com.belvivan.TestSupport.await;
import static com.belvivan.TestSupport.nextStarted;
import static com.belvivan.TestSupport.openFragment;
import static com.belvivan.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.belvivan.TestSupport;
import com.belvivan.appcredit.IndexActivity;
import com.belvivan.common.bean.CityBean;
import com.belvivan.common.bean.ShopBean;
import com.belvivan.common.bean.UserInfoBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.CirCleListModel;
import com.belvivan.common.model.CompanyListModel;
import com.belvivan.common.model.ProductListModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.common.net.config.ApiService;
import com.belvivan.common.utils.GaodeLocation;
import com.belvivan.common.ui.widget.NavigationButton;
import com.belvivan.stubs.pay.PayStandIn;
import com.belvivan.user.login.Login20Activity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.leo.sys.utils.GsonUtil;
import com.leo.sys.utils.SharePreferenceUtils;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.torbetor.find.find.FindFragment;
import com.torbetor.find.find.circle.FindChildCircleFragment;
import com.torbetor.find.find.company.FindChildCompanyFragment;
import com.torbetor.find.find.peer.FindChildPeerFragment;
import com.torbetor.find.find.product.FindChildProductFragment;
import com.torbetor.find.net.ApiShopService;

import io.reactivex.Observable;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.function.Supplier;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The discover tab: its home, the "+" menu and its four lists, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class FindTest {
    /**
     * The city most tests save before opening the screen; city() fills both coordinate pairs, so
     * either pair the code reads holds the same point.
     */
    private static final CityBean BEIJING = city("北京", "010", 39.9042, 116.4074);

    /**
     * Set only by aroundApi, and a new test instance starts with it null, so restoreApi writes the
     * client back only in tests that installed a proxy; otherwise the proxy would stay in the
     * static field for later tests.
     */
    private ApiService realApi;
    /**
     * The user from the latest login done through openFind or directly; the avatar test compares
     * the routed "uId" with this user's id.
     */
    private UserInfoBean me;

    @Before
    public void setUp() {
        // Every test starts logged out and logs in the account whose server data it needs.
        TestSupport.loggedOut();
    }

    @After
    public void restoreApi() throws ReflectiveOperationException {
        // Clears the error handler that tabsFollowTheTypesTheServerSent installs, so later tests'
        // undelivered RxJava errors are not collected into a stale list.
        RxJavaPlugins.reset();
        if (realApi != null) {
            apiField().set(null, realApi);
        }
    }

    @Test
    public void fifthNavButtonShowsFind() {
        // Needs every tab's module in the build (the other tabs are built in the same method).
        TestSupport.loginAs("13800000001");
        // Saving a city before the activity is built lets the discover screen start with one;
        // without a city it asks for location permission, as cityIsLocatedOrPicked shows.
        SharePreferenceUtils.save("gd_location", GsonUtil.beanToJson(BEIJING));
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        NavigationButton fifth = index.findViewById(R.id.nav_item_5);
        fifth.performClick();
        // Runs the pending fragment transaction so the fragment is attached and visible before the
        // checks.
        ShadowLooper.idleMainLooper();
        assertEquals(FindFragment.class, fifth.getClx());
        assertTrue(fifth.getFragment() instanceof FindFragment);
        assertTrue(fifth.getFragment().isVisible());
    }

    @Test
    public void homeShowsSavedCityServerTabsAvatarAndAsksForTheBusinessScope() {
        FindFragment find = openFind("13900000013", BEIJING); // a new user: no business scope yet
        assertEquals("北京", text(find.getView(), R.id.tv_city));
        SlidingTabLayout tabs = find.getView().findViewById(R.id.tabLayout);
        assertEquals(4, tabs.getTabCount());
        assertEquals("经纪人", tabs.getTitleView(0).getText().toString());
        assertEquals("业务圈", tabs.getTitleView(3).getText().toString());

        // The prompt is told apart from other dialogs by its pay_btn view, and it appears only
        // after a server answer, so it is polled.
        await("the scope prompt", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.pay_btn) != null);
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.pay_btn).performClick(); // nothing chosen: stays open
        assertTrue(prompt.isShowing());
        // The prompt's list has no header, so adapter position 0 is the first scope; clicking it
        // selects the scope, and the second pay_btn click then saves.
        row(prompt.findViewById(R.id.recyclerView), 0).performClick();
        prompt.findViewById(R.id.pay_btn).performClick();
        await("the scope saved", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));

        // click also idles the looper so the avatar's click debounce ends before the next click
        // elsewhere.
        click(find.getView().findViewById(R.id.iv_user_header));
        assertEquals(me.getId(), routed("/circle/userDetailActivity").getInt("uId"));
    }

    @Test
    public void cityIsLocatedOrPickedAndWithoutOneNoPeersLoad() throws ReflectiveOperationException {
        // No saved city, so the screen asks for location through RxPermissions, whose headless
        // fragment is found by its tag.
        FindFragment find = openFind("13900000014", null);
        RxPermissions.RxPermissionsFragment ask = (RxPermissions.RxPermissionsFragment) FindTest.<Fragment>until("the permission request", () ->
                find.getActivity().getSupportFragmentManager().findFragmentByTag("RxPermissions"));
        // Answers the request as denied for both location permissions by calling the fragment's
        // result callback directly, which produces the toast checked next.
        ask.onRequestPermissionsResult(42, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED});
        assertEquals("请开启定位功能", ShadowToast.getTextOfLatestToast());
        FindChildPeerFragment peers = tab(find, 0, FindChildPeerFragment.class);
        ShadowLooper.idleMainLooper();
        // Without a city the peer list loads nothing, even after the looper has run.
        assertTrue(adapter(peers).getData().isEmpty());

        // AMap reports a position (the client it was asked through is set up as a granted request would)
        Field client = FindFragment.class.getDeclaredField("gaodeLocation");
        client.setAccessible(true);
        client.set(find, new GaodeLocation(find.getActivity(), null));
        Field listener = FindFragment.class.getDeclaredField("aMapLocationListener");
        listener.setAccessible(true);
        // A successful fix: error code 0 and city code "021", which the test later finds in the
        // saved preference.
        AMapLocation location = new AMapLocation("gps");
        location.setCity("上海");
        location.setCityCode("021");
        location.setProvince("上海");
        location.setAdCode("310000");
        location.setLatitude(31.2304);
        location.setLongitude(121.4737);
        location.setErrorCode(0);
        ((AMapLocationListener) listener.get(find)).onLocationChanged(location);
        // The listener updates the city label, saves the city under "gd_location" and reloads the
        // peers; rows waits until the first shop is the expected one.
        assertEquals("上海", text(find.getView(), R.id.tv_city));
        assertTrue(SharePreferenceUtils.getString("gd_location").contains("021"));
        assertEquals("李顾问助贷", this.<ShopBean>rows(peers, s -> true).get(0).getName());

        click(find.getView().findViewById(R.id.tv_city));
        // Tapping the city routes to the city picker with useType 6.
        assertEquals(6, routed("/circle/location").getInt("useType"));
        // Posting a CityBean on RxBus with the "peer" tag plays the picker's result; the fragment
        // shows it, saves it under "choose_gd_location" and reloads peers, and rows waits for a
        // shop from that city.
        RxBus.getDefault().post(city("深圳", "0755", 22.5431, 114.0579), "peer");
        ShadowLooper.idleMainLooper();
        assertEquals("深圳", text(find.getView(), R.id.tv_city));
        assertTrue(SharePreferenceUtils.getString("choose_gd_location").contains("0755"));
        rows(peers, (ShopBean s) -> s.getName().equals("赵专员工作室"));
    }

    @Test
    public void plusMenuPublishesEnrolsACompanyAndOpensAShop() {
        // The account's state decides what each "+" menu button does: circle and publish always
        // route, company and shop depend on what the account has.
        FindFragment find = openFind("13800000001", BEIJING); // has a shop and a company
        menu(find, R.id.menu_circle_btn);
        routed("/circle/chooseFragment");
        menu(find, R.id.menu_push_btn);
        routed("/circle/productReleaseFragment");
        menu(find, R.id.menu_company_btn);
        // A company already enrolled gives only a toast, and no screen opens.
        await("the enrolled message", () -> "您的公司已入驻".equals(ShadowToast.getTextOfLatestToast()));
        menu(find, R.id.menu_peer_btn);
        // With a shop, the shop button opens the web page of that shop by id.
        assertTrue(nextStarted().getStringExtra("url").contains("/out/shop.html?id="));

        // The login changes while the same fragment stays open, so each menu tap reads the current
        // account.
        TestSupport.loginAs("13800000003"); // no materials, no shop
        menu(find, R.id.menu_company_btn);
        routed("/circle/materialsFragment");
        menu(find, R.id.menu_peer_btn);
        assertTrue(nextStarted().getStringExtra("url").contains("/out/shopjoin.html"));

        TestSupport.loginAs("13900000011"); // materials uploaded, no company yet
        // Builds the upload form the company-materials endpoint takes: the token, then the four
        // image parts with one-byte PNG bodies.
        MultipartBody.Builder materials = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", SharePreferenceUtils.getString("token"));
        for (String part : new String[]{"id_positive", "id_otherside", "license", "shop"}) {
            materials.addFormDataPart(part, part + ".png", RequestBody.create(MediaType.parse("image/png"), new byte[]{1}));
        }
        // A code of 1 means the upload was accepted; after it, the company button routes to the
        // enrol screen rather than to the materials screen.
        assertEquals(1, NetUtils.getApi().companyUpLoad(materials.build()).blockingFirst().getCode());
        menu(find, R.id.menu_company_btn);
        routed("/circle/enterFragment");
    }

    @Test
    public void peersPayToUnlockAPhoneAndOpenTheShop() {
        FindFragment find = openFind("13900000012", BEIJING);
        FindChildPeerFragment peers = tab(find, 0, FindChildPeerFragment.class);
        List<ShopBean> shops = rows(peers, s -> true);
        assertEquals("张经理的店", shops.get(0).getName());
        // row() skips the list header, so this is the view for data item 0.
        View shop = row(peers, 0);
        assertEquals("信贷经理 · 恒信金融", text(shop, R.id.tv_job));
        // The shop row shows its first tags and a count of the rest.
        assertEquals("等2项", text(shop, R.id.tv_more_tag));
        // Before payment the row shows no full phone number.
        assertFalse(text(shop, R.id.tv_phone).equals("13800000001"));

        payForPhone(peers, false, R.id.alipay_layout); // the pay stand-in answers cancelled
        await("the cancel", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // Alipay answers paid, but no notice reached the server: its check answers unpaid and the payment ends
        PayStandIn.payNextOrder();
        payForPhone(peers, false, R.id.alipay_layout);
        // Waits for both the toast and the loading dialog to close, so the server's unpaid answer
        // is known to have ended the flow.
        await("the unconfirmed payment ended", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()) && !loadingShown());
        payForPhone(peers, false, R.id.wechat_pay_layout);
        await("the WeChat cancel", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // Counting toasts before the paid try lets the check after it prove the paid result gave
        // exactly one toast, not one per handler.
        int toasts = ShadowToast.shownToastCount();
        payForPhone(peers, true, R.id.wechat_pay_layout); // after a cancelled WeChat try, the paid result is handled once
        await("the phone", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast())
                && ((ShopBean) adapter(peers).getItem(0)).isHasphone());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("13800000001", text(row(peers, 0), R.id.tv_phone));

        // The shop image opens the shop page, while a tap elsewhere on the row opens the card
        // page.
        row(peers, 0).findViewById(R.id.iv_shop).performClick();
        assertTrue(nextStarted().getStringExtra("url").contains("/out/shop.html?id="));
        row(peers, 0).performClick();
        assertTrue(nextStarted().getStringExtra("url").contains("/out/card.html?id="));
    }

    @Test
    public void companiesShowScopeTagsFilterBySubTypeAndOpenTheDetail() {
        FindFragment find = openFind("13900000016", BEIJING);
        FindChildCompanyFragment companies = tab(find, 1, FindChildCompanyFragment.class);
        List<CompanyListModel.DataBean.ListBean> list = rows(companies, c -> c.getName().equals("广融金融信息服务公司"));
        // The index in the data list; row() adds one for the header.
        int at = indexOf(list, c -> c.getName().equals("广融金融信息服务公司"));
        ViewGroup tags = row(companies, at).findViewById(R.id.tag_layout);
        // One tag view per business scope of the company, five here, the first one the credit-loan
        // tag.
        assertEquals(5, tags.getChildCount());
        assertEquals("信用贷", ((TextView) tags.getChildAt(0)).getText().toString());

        ((RadioGroup) companies.getView().findViewById(R.id.radio_group)).check(3); // 担保公司
        // Checking a radio button reloads from the server, so the test waits until the new type's
        // company is in and the old one is gone.
        await("the guarantee companies", () -> names(companies).contains("安达融资担保有限公司")
                && !names(companies).contains("广融金融信息服务公司"));
        row(companies, 0).performClick();
        Bundle args = routed("/circle/detailCompanyFragment");
        // The detail route takes the company id as a string, not an int.
        assertEquals(String.valueOf(((CompanyListModel.DataBean.ListBean) adapter(companies).getItem(0)).getId()),
                args.getString("companyId"));
    }

    @Test
    public void productsShowFormattedAmountsAndOpenTheDetail() {
        FindFragment find = openFind("13900000017", BEIJING);
        FindChildProductFragment products = tab(find, 2, FindChildProductFragment.class);
        List<ProductListModel.DataBean.ListBean> list = rows(products, p -> p.getTitle().equals("车辆抵押贷"));
        int at = indexOf(list, p -> p.getTitle().equals("车辆抵押贷"));
        View car = row(products, at);
        // Amounts are shown with thousands separators: 300000 becomes "300,000".
        assertEquals("300,000", text(car, R.id.tv_money));
        assertEquals("1,000,000", text(row(products, indexOf(list, p -> p.getTitle().equals("房产抵押贷"))), R.id.tv_money));
        assertEquals("月息0.9%", text(car, R.id.tv_rate));
        car.performClick();
        // The product detail route takes the id as an int under "productId".
        assertEquals(list.get(at).getId(), routed("/circle/detailFragment").getInt("productId"));

        ((RadioGroup) products.getView().findViewById(R.id.radio_group)).check(2); // 信用贷
        // The filter reloads, so the test waits for the credit product and the absence of the
        // mortgage one.
        await("the credit loans", () -> names(products).contains("工薪信用贷") && !names(products).contains("车辆抵押贷"));
    }

    @Test
    public void circlePostsLikeFollowPreviewAuthorDetailAndNextPageKeepsTheCity() throws ReflectiveOperationException {
        FindFragment find = openFind("13900000015", BEIJING);
        FindChildCircleFragment circle = tab(find, 3, FindChildCircleFragment.class);
        List<CirCleListModel.DataBean.ListBean> posts = rows(circle, p -> true);
        // The list holds only posts of the saved city's code, so a post from another city is
        // absent.
        assertEquals(-1, indexOf(posts, p -> p.getContent().startsWith("有企业贷需求"))); // a Shanghai post
        int first = indexOf(posts, p -> p.getContent().startsWith("整理了本周")); // 张经理's, pinned, 2 images
        CirCleListModel.DataBean.ListBean post = posts.get(first);

        View row = row(circle, first);
        // The pinned marker shows on this post.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_top).getVisibility());
        assertEquals("关注", text(row, R.id.tv_is_love));
        // Follow is a server round trip, so the label is polled, and row() is fetched again each
        // time because a rebind may change the view.
        row.findViewById(R.id.tv_is_love).performClick();
        await("the follow", () -> "已关注".equals(text(row(circle, first), R.id.tv_is_love)));
        row(circle, first).findViewById(R.id.tv_is_love).performClick(); // unfollow asks first
        // Unfollowing shows a confirm dialog; only the positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await("the unfollow", () -> "关注".equals(text(row(circle, first), R.id.tv_is_love)));

        // The like count is read from the bean before clicking, and the label shows it as a bare
        // number, so one like shows likes + 1.
        int likes = post.getZan();
        row(circle, first).findViewById(R.id.tv_bottom_love).performClick();
        await("the like", () -> String.valueOf(likes + 1).equals(text(row(circle, first), R.id.tv_bottom_love)));
        row(circle, first).findViewById(R.id.tv_bottom_love).performClick();
        await("the unlike", () -> String.valueOf(likes).equals(text(row(circle, first), R.id.tv_bottom_love)));

        // Tapping the second image opens the preview at index 1 with both images of the post.
        row(circle, first).findViewById(R.id.iv_2).performClick();
        Intent preview = nextStarted();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra("CURRENT_ITEM", -1));
        assertEquals(2, ((List<?>) preview.getSerializableExtra("IMAGE_INFO")).size());
        row(circle, first).findViewById(R.id.iv_user).performClick();
        assertEquals(post.getUser_id(), routed("/circle/userDetailActivity").getInt("uId"));
        row(circle, first).performClick();
        assertEquals(post.getId(), routed("/circle/bbsDetailFragment").getInt("pId"));

        List<Map<String, Object>> asked = new ArrayList<>();
        // Records each list query's map; the hook returns null, so the server still answers every
        // call.
        aroundApi((method, args) -> {
            if (method.getName().equals("getCirClreList")) asked.add((Map<String, Object>) args[0]);
            return null;
        });
        circle.onLoadMoreRequested(); // as the list does at its end
        await("page 2", () -> asked.size() == 1);
        // Page 2 keeps the saved city's code "010" and an empty pid.
        assertEquals(2, asked.get(0).get("page"));
        assertEquals("010", asked.get(0).get("citycode"));
        assertEquals("", asked.get(0).get("pid"));
    }

    @Test
    public void aRecycledCircleRowShowsOnlyItsNewPostsImage() {
        FindFragment find = openFind("13900000015", BEIJING);
        FindChildCircleFragment circle = tab(find, 3, FindChildCircleFragment.class);
        rows(circle, p -> true);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<CirCleListModel.DataBean.ListBean, BaseViewHolder> a =
                (BaseQuickAdapter<CirCleListModel.DataBean.ListBean, BaseViewHolder>) adapter(circle);
        // Replaces the list with two posts, each with one image from the server's uploads.
        a.setNewData(new ArrayList<>(List.of(post("seed5.png"), post("seed6.png"))));
        RecyclerView list = circle.getView().findViewById(R.id.recycler_view);
        // Two holders of view type 0 made by hand, so binding and rebinding happen outside the
        // list's own recycling.
        BaseViewHolder row = a.createViewHolder(list, 0);
        BaseViewHolder other = a.createViewHolder(list, 0);
        ImageView image = row.getView(R.id.iv_1);
        // Adapter position 2 is the second post, because position 0 is the header.
        a.bindViewHolder(row, 2); // the second post
        await("its image", () -> image.getDrawable() != null);
        Bitmap second = ((BitmapDrawable) image.getDrawable()).getBitmap();
        a.bindViewHolder(row, 1); // recycled for the first post, whose image is on its way,
        a.bindViewHolder(row, 2); // and back to the second, from memory
        // A second holder loads the first post's image; once it has arrived, any late delivery to
        // the recycled holder has had its chance.
        a.bindViewHolder(other, 1);
        await("the first post's image", () -> ((ImageView) other.getView(R.id.iv_1)).getDrawable() != null);
        // The same Bitmap object proves the first post's image, loaded while that holder was
        // rebound, did not replace the second post's image.
        assertSame(second, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void tabsFollowTheTypesTheServerSent() throws ReflectiveOperationException {
        // Login and city are set by hand because openFind waits for four tabs, which this test
        // never gets.
        me = TestSupport.loginAs("13900000015");
        SharePreferenceUtils.save("gd_location", GsonUtil.beanToJson(BEIJING));
        Field field = com.torbetor.find.net.NetUtils.class.getDeclaredField("apiServiceFind");
        field.setAccessible(true);
        ApiShopService real = com.torbetor.find.net.NetUtils.getFindApi();
        // An array so the proxy lambda sees the switch made later in the test.
        boolean[] none = {false};
        // Forwards every call to the real find client except getFindIndex, whose answer has
        // entries cut from its type list before the fragment gets it.
        field.set(null, Proxy.newProxyInstance(ApiShopService.class.getClassLoader(), new Class<?>[]{ApiShopService.class},
                (proxy, method, args) -> !method.getName().equals("getFindIndex") ? method.invoke(real, args)
                        : real.getFindIndex((String) args[0]).map(model -> {
                            // With four types, the first pass clears subList(1, 2), removing index
                            // 1 and leaving three, which the tab titles show is the company type;
                            // the second pass clears subList(0, 4), removing all four.
                            model.getData().subList(none[0] ? 0 : 1, none[0] ? 4 : 2).clear(); // no company type, or none
                            return model;
                        })));
        try {
            FindFragment find = openFragment("/find/FindFragment", null);
            SlidingTabLayout tabs = find.getView().findViewById(R.id.tabLayout);
            // The tabs come from the server's types, so three types give three tabs in the order
            // sent.
            await("three tabs", () -> tabs.getTabCount() == 3);
            assertEquals("产品", tabs.getTitleView(1).getText().toString());
            assertEquals("业务圈", tabs.getTitleView(2).getText().toString());
            ((ViewPager) find.getView().findViewById(R.id.viewPager)).setCurrentItem(2);

            none[0] = true;
            List<Throwable> crashes = new ArrayList<>();
            // Collects errors that RxJavaPlugins receives, so a throwing answer handler shows up
            // in the list.
            RxJavaPlugins.setErrorHandler(crashes::add); // where a throwing answer handler lands
            ViewPager pager = ((FindFragment) openFragment("/find/FindFragment", null)).getView().findViewById(R.id.viewPager);
            // The adapter is set even with zero types, so its presence marks the answer as
            // handled.
            await("no tabs", () -> pager.getAdapter() != null);
            ShadowLooper.idleMainLooper();
            assertEquals(List.of(), crashes);
            assertEquals(0, pager.getAdapter().getCount());
        } finally {
            // Resets the find client's static field whether or not the assertions passed.
            field.set(null, null);
        }
    }

    @Test
    public void locationHelperLetsGoOfGpsOnceAFixArrives() {
        // earlier tests' screens stay and may bind rows for a user on the next looper run
        TestSupport.loginAs("13900000015");
        Application app = RuntimeEnvironment.getApplication();
        // Permission and an enabled GPS provider are set before getLocation so the helper
        // registers for updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LoactionUtils location = new LoactionUtils(app);
        location.getLocation();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        // The shadow delivers the fix to the registered listeners, and idling runs any posted
        // work.
        shadowOf(manager).simulateLocation(fix);
        ShadowLooper.idleMainLooper();
        // The helper stores the latitude as text.
        assertEquals("39.9042", location.getLatitude());
        // No listener remains once a fix has arrived.
        assertTrue(shadowOf(manager).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void failedLoadIsShownAndAnExpiredLoginGoesToLogin() throws ReflectiveOperationException {
        FindFragment find = openFind("13800000001", BEIJING);
        FindChildCompanyFragment companies = tab(find, 1, FindChildCompanyFragment.class);
        rows(companies, c -> true);
        // Only the company list fails, with a ConnectException; every other call gets null from
        // the hook and reaches the server.
        aroundApi((method, args) -> method.getName().equals("getCompanyList")
                ? Observable.error(new ConnectException()) : null);
        SwipeRefreshLayout refresh = companies.getView().findViewById(R.id.swipe_refresh_layout);
        companies.onRefresh(); // pulled down
        // Both the error toast and the spinner stopping are required, so the failure path is known
        // to have finished.
        await("the failure", () -> "网络连接出错".equals(ShadowToast.getTextOfLatestToast()) && !refresh.isRefreshing());

        // An unknown token makes the server answer as an expired login, and the shop button then
        // goes to the login screen.
        SharePreferenceUtils.save("token", "expired");
        menu(find, R.id.menu_peer_btn);
        assertEquals(Login20Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the loading dialog closes
    }

    // ---------------------------------------------------------------- helpers

    private static CityBean city(String name, String code, double lat, double lng) {
        // Fills both coordinate pairs with the same values, so either field the app reads gives
        // the same point.
        CityBean city = new CityBean();
        city.setName(name);
        city.setCitycode(code);
        city.setmLatitude(lat);
        city.setmLongitude(lng);
        city.setLat(lat);
        city.setLng(lng);
        return city;
    }

    @SuppressWarnings("unchecked")
    private static <T> T until(String what, Supplier<T> value) {
        // A one-element array keeps the value the condition saw, since the lambda cannot assign a
        // local; the first non-null value is returned.
        Object[] found = new Object[1];
        await(what, () -> (found[0] = value.get()) != null);
        return (T) found[0];
    }

    private FindFragment openFind(String phone, CityBean saved) {
        // Logs in first, then saves the city before the fragment is created, so the fragment reads
        // both when it starts.
        me = TestSupport.loginAs(phone);
        if (saved != null) {
            SharePreferenceUtils.save("gd_location", GsonUtil.beanToJson(saved));
        }
        FindFragment find = openFragment("/find/FindFragment", null);
        ViewPager pager = find.getView().findViewById(R.id.viewPager);
        // Waits until the pager holds four tabs, so this helper fits only accounts and answers
        // with all four types.
        await("the tabs", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 4);
        return find;
    }

    @SuppressWarnings("unchecked")
    private static <F extends Fragment> F tab(FindFragment find, int index, Class<F> type) {
        ((ViewPager) find.getView().findViewById(R.id.viewPager)).setCurrentItem(index);
        return until(type.getSimpleName(), () -> {
            for (Fragment f : find.getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) return (F) f;
            }
            return null;
        });
    }

    private static BaseQuickAdapter<?, ?> adapter(Fragment tab) {
        // Every find tab keeps its list under the same id, so one lookup serves all four.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) tab.getView().findViewById(R.id.recycler_view)).getAdapter();
    }

    /** The list's rows, once one of them matches. */
    @SuppressWarnings("unchecked")
    private <T> List<T> rows(Fragment tab, Predicate<T> wanted) {
        // Returns the whole data list as soon as any item matches; rows(peers, s -> true), for
        // example, returns once the list has any item. T is an unchecked cast, so the predicate
        // must take the tab's item type.
        return until("the rows", () -> indexOf((List<T>) adapter(tab).getData(), wanted) >= 0
                ? (List<T>) adapter(tab).getData() : null);
    }

    private static <T> int indexOf(List<T> list, Predicate<T> wanted) {
        // A linear scan giving the first match, or -1 when none matches or the list is empty.
        for (int i = 0; i < list.size(); i++) {
            if (wanted.test(list.get(i))) return i;
        }
        return -1;
    }

    /** A data row of a find list (below its header), laid out. */
    private static View row(Fragment tab, int position) {
        // Data index 0 is adapter position 1, since the header sits at position 0.
        return row(tab.getView().findViewById(R.id.recycler_view), position + 1);
    }

    private static View row(RecyclerView list, int adapterPosition) {
        // An exact 1080 by 20000 layout lets the list bind rows far down, so a holder exists for
        // the position; a position past the laid-out height has none.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(adapterPosition).itemView;
    }

    /** The names (companies) or titles (products) in a list. */
    private static List<String> names(Fragment tab) {
        List<String> names = new ArrayList<>();
        for (Object item : adapter(tab).getData()) {
            // Any item that is not a product is cast as a company, so this suits only those two
            // tabs.
            names.add(item instanceof ProductListModel.DataBean.ListBean ? ((ProductListModel.DataBean.ListBean) item).getTitle()
                    : ((CompanyListModel.DataBean.ListBean) item).getName());
        }
        return names;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Clicks a bound view and lets its click debounce end. */
    private static void click(View view) {
        view.performClick();
        // Idling runs what the click posted, such as the debounce ending.
        ShadowLooper.idleMainLooper();
    }

    private static void menu(FindFragment find, int button) {
        // Opens the "+" popup, then clicks the button inside the latest popup window, which is the
        // one just shown.
        click(find.getView().findViewById(R.id.iv_find_menu_add));
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    /** The arguments of the routed screen the app opened next. */
    private static Bundle routed(String path) {
        // Takes the next started intent, checks its route, and returns the bundle of arguments it
        // carries.
        Intent intent = nextStarted();
        assertEquals(path, intent.getStringExtra("fragment_path"));
        return intent.getBundleExtra("activity_bundle");
    }

    /** Unlocks the first shop's phone with a pay method; when paid, the provider's notice reaches the server first. */
    private static void payForPhone(FindChildPeerFragment peers, boolean paid, int method) {
        row(peers, 0).findViewById(R.id.tv_get_phone).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        // The phone unlock costs 6.6 yuan, shown in the pay dialog.
        assertEquals("6.6元", ((TextView) pay.findViewById(R.id.payment_money)).getText().toString());
        pay.findViewById(method).performClick();
        // The last order id before paying, so the loop below can see when the new order exists.
        String before = server().lastOrderId();
        // Set before pay_btn, so the pay client answers paid for the order this click makes.
        if (paid) PayStandIn.payNextOrder();
        pay.findViewById(R.id.pay_btn).performClick();
        // the order is made off the main thread; its reply waits on the main looper until the server knows it paid
        for (int i = 0; i < 500 && Objects.equals(before, server().lastOrderId()); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Marks the new order paid only after it exists, so the app's check finds it paid.
        if (paid) server().markPaid(server().lastOrderId());
    }

    /** Whether the app's loading dialog is up. */
    private static boolean loadingShown() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The loading dialog is recognised by its image view among the shown dialogs.
            if (dialog.isShowing() && dialog.findViewById(R.id.dialog_loading_imageview) != null) return true;
        }
        return false;
    }

    /** A circle post with one image from the stand-in server's uploads. */
    private static CirCleListModel.DataBean.ListBean post(String image) {
        // Builds the bean from JSON with one image under the server root's uploads and an empty
        // big_img list.
        return new Gson().fromJson("{\"img\":[{\"src\":\"" + server().root() + "uploads/" + image + "\"}],\"big_img\":[]}",
                CirCleListModel.DataBean.ListBean.class);
    }

    private static Field apiField() throws NoSuchFieldException {
        // The shared client's static field, opened so aroundApi can swap it and restoreApi can set
        // it back.
        Field field = NetUtils.class.getDeclaredField("apiService");
        field.setAccessible(true);
        return field;
    }

    /** Puts a proxy round the app's shared mobile/ client: hook sees each call and may answer it (null = the server answers). */
    private void aroundApi(BiFunction<Method, Object[], Object> hook)
            throws ReflectiveOperationException {
        // Saves the real client before replacing it, so the proxy can forward to it and restoreApi
        // can put it back.
        realApi = NetUtils.getApi();
        apiField().set(null, Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class<?>[]{ApiService.class},
                (proxy, method, args) -> {
                    Object answer = hook.apply(method, args);
                    // A non-null hook answer is returned in place of the server's; null lets the
                    // call go through to the real client.
                    return answer != null ? answer : method.invoke(realApi, args);
                }));
    }
}
