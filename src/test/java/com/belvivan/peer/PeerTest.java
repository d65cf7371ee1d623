/*
 * Drives the nearby-peers fragment under Robolectric. Each test logs in as its own account, opens
 * the routed fragment through TestSupport, then works its views, toasts, started intents and the
 * RxBus. Shops are read straight from the BaseQuickAdapter behind the RecyclerView, while row
 * views are found one adapter position further on, since shop 0 is drawn at position 1. setUp
 * leaves every test logged out and tearDown closes every screen, so loginAs has to run before the
 * fragment opens.
 */
package com.belvivan.peer;

import static com.belvivan.TestSupport.await;
import static com.belvivan.TestSupport.nextStarted;
import static com.belvivan.TestSupport.openFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.belvivan.TestSupport;
import com.belvivan.appcredit.Screens;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.bean.CityBean;
import com.belvivan.common.bean.ShopBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.peer.peer.PeerFragment;
import com.belvivan.stubs.pay.PayStandIn;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.leo.sys.utils.GsonUtil;
import com.leo.sys.utils.SharePreferenceUtils;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Peers nearby (/peer/peerFragment): location header, shop list, pay to unlock a phone, own shop state. */
@RunWith(RobolectricTestRunner.class)
public class PeerTest {

    @Before
    public void setUp() {
        TestSupport.loggedOut();
    }

    @After
    public void tearDown() {
        // Closes the screens the test opened, so their started activities and dialogs do not carry
        // into the next test.
        Screens.closeAll();
    }

    /**
     * Latitude and longitude are written to both setter pairs, mLatitude/mLongitude and lat/lng,
     * so whichever pair is read gives the same point.
     */
    private static CityBean city(String province, String name, String code, double lat, double lng) {
        CityBean bean = new CityBean();
        bean.setProvinceName(province);
        bean.setName(name);
        bean.setCitycode(code);
        bean.setmLatitude(lat);
        bean.setmLongitude(lng);
        bean.setLat(lat);
        bean.setLng(lng);
        return bean;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    private static List<ShopBean> shops(RecyclerView list) {
        // Indexes into this list are one less than adapter positions: data index 0 is the row at
        // adapter position 1.
        return ((BaseQuickAdapter<ShopBean, ?>) list.getAdapter()).getData();
    }

    /**
     * loginAs comes before opening so the fragment starts with that session. The method then waits
     * for at least three shops and settles pending screen work, so callers can read and click rows
     * at once.
     */
    private static PeerFragment open(String phone) {
        TestSupport.loginAs(phone);
        PeerFragment fragment = openFragment("/peer/peerFragment", null);
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        await("the shops", () -> shops(list).size() >= 3);
        Screens.settle();
        return fragment;
    }

    /** Asks for the phone of the shop in this row and pays in the pay dialog, with Alipay or WeChat. */
    private static void payForPhone(RecyclerView list, int position, int payLayout) {
        // position + 1 turns the data index into the adapter position of its row. RecyclerView
        // returns no holder for a row that is not laid out, so the row has to be on screen.
        list.findViewHolderForAdapterPosition(position + 1).itemView.findViewById(R.id.tv_get_phone).performClick();
        // The button click opens the pay dialog, found as the newest dialog. The method layout is
        // clicked before pay_btn so the order uses the chosen method.
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(payLayout).performClick();
        pay.findViewById(com.belvivan.common.R.id.pay_btn).performClick();
    }

    @Test
    public void savedCityListsShopsAndSwitchingCityReloads() {
        // A saved location is put in preferences before opening, and the header is expected to
        // show that city.
        SharePreferenceUtils.save("gd_location", GsonUtil.beanToJson(city("北京市", "北京市", "010", 39.9042, 116.4074)));
        PeerFragment fragment = open("13800000001");
        View root = fragment.getView();
        assertEquals("北京市", text(root, R.id.tv_address1));
        // the list is around the city: the Beijing shop first, 0 m away
        RecyclerView list = root.findViewById(R.id.recyclerView);
        assertEquals("张经理的店", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_name));
        assertEquals("0m", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_distance));
        // the user's own shop is open: its page
        await("the own shop", () -> text(root, R.id.tv_user_name).length() > 0);
        // tv_add, the join entry, stays hidden for an account that has a shop.
        assertEquals(View.GONE, root.findViewById(R.id.tv_add).getVisibility());
        root.findViewById(R.id.iv_user_header).performClick();
        assertTrue(nextStarted().getStringExtra("url").contains("/out/shop.html?id="));

        // switching city asks the location picker, whose choice comes back on the bus
        root.findViewById(R.id.tv_switch).performClick();
        Intent picker = nextStarted();
        assertEquals("/circle/location", picker.getStringExtra(AppConfig.FG_PATH));
        // The picker is opened with useType 6, and its answer is posted here on the bus under the
        // "peer" tag, as the picker would send it.
        assertEquals(6, picker.getBundleExtra(AppConfig.AC_BUNDLE).getInt("useType"));
        RxBus.getDefault().post(city("广东省", "深圳市", "0755", 22.5, 114.1), "peer");
        // The one posted city fills both header lines and is kept under choose_gd_location, a
        // different key from the gd_location set at the start.
        assertEquals("广东省", text(root, R.id.tv_address));
        assertEquals("深圳市", text(root, R.id.tv_address1));
        assertTrue(SharePreferenceUtils.getString("choose_gd_location").contains("0755"));
        // nearest first: the Shenzhen shop heads the list after the reload
        await("the reload", () -> shops(list).get(0).getName().equals("赵专员工作室"));
    }

    @Test
    public void payUnlocksPhoneOnlyWhenPaid() {
        PeerFragment fragment = open("13800000004");
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        int row = 0;
        // Finds the first shop whose phone is still locked. The loop has no bound, so this
        // account's list must hold at least one such shop.
        while (shops(list).get(row).isHasphone()) {
            row++;
        }
        // Kept so its id and phone can be compared with the row after the unlock.
        ShopBean locked = shops(list).get(row);

        // the pay stand-in cancels: the phone stays hidden
        payForPhone(list, row, com.belvivan.common.R.id.alipay_layout);
        // Each path has its own toast text, so the two awaits tell the Alipay and WeChat results
        // apart.
        await("the cancel", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        payForPhone(list, row, com.belvivan.common.R.id.wechat_pay_layout);
        await("the WeChat cancel", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The order id of the failed WeChat try, used later to show that the paid try made a new
        // order.
        String cancelled = TestSupport.server().lastOrderId();

        // paid with WeChat after a cancelled try: the row is polled, once, until the server shows the phone
        PayStandIn.payNextOrder();
        // The count is read before the click, so the check below proves exactly one toast came
        // from this payment.
        int toasts = ShadowToast.shownToastCount();
        payForPhone(list, row, com.belvivan.common.R.id.wechat_pay_layout);
        await("the paid answer", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNotEquals(cancelled, TestSupport.server().lastOrderId());
        // The server shows the order paid only after the success toast, so the row has to keep
        // polling until then to show the phone.
        TestSupport.server().markPaid(TestSupport.server().lastOrderId());
        // An effectively final copy of row for the lambda, because row changed in the loop above.
        int paid = row;
        await("the unlocked phone", () -> shops(list).get(paid).isHasphone());
        assertEquals(locked.getId(), shops(list).get(row).getId());
        // Same shop id in the same row but a different phone value, so the row now holds fresh
        // server data instead of the locked entry.
        assertNotEquals(locked.getPhone(), shops(list).get(row).getPhone());
    }

    @Test
    public void noShopJoinsAndDeniedLocationShowsErrorUntilRelocated() throws Exception {
        TestSupport.loginAs("13800000003");
        // open() is not used here, so nothing waits for the shop list.
        PeerFragment fragment = openFragment("/peer/peerFragment", null);
        View root = fragment.getView();
        // no shop yet: the join page, and the header says so
        await("the own shop", () -> root.findViewById(R.id.tv_add).getVisibility() == View.VISIBLE);
        root.findViewById(R.id.tv_add).performClick();
        assertTrue(nextStarted().getStringExtra("url").contains("/out/shopjoin.html"));
        // Settles the started web screen before the next click, so the header click is handled on
        // its own.
        Screens.settle();
        root.findViewById(R.id.iv_user_header).performClick();
        assertEquals("您还未入驻", ShadowToast.getTextOfLatestToast());

        // The location permission request runs through a fragment tagged RxPermissions in the host
        // activity. Calling its result callback with both location permissions denied plays the
        // user's refusal.
        Fragment asker = fragment.getActivity().getSupportFragmentManager().findFragmentByTag("RxPermissions");
        asker.onRequestPermissionsResult(42, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("请开启定位功能", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_location_error).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.view_location).getVisibility());

        // allowed now: "重新定位" starts the location client, whose fix sets, keeps and posts the city
        shadowOf(fragment.getActivity().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        root.findViewById(R.id.tv_location_again).performClick();
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setProvince("浙江省");
        fix.setCity("杭州市");
        fix.setCityCode("0571");
        fix.setLatitude(30.2741);
        fix.setLongitude(120.1551);
        // The listener is a private field, read by reflection and given the fix directly, as if
        // the location client had reported it. Error code 0 is what puts the fix on the success
        // path asserted below.
        Field listener = PeerFragment.class.getDeclaredField("aMapLocationListener");
        listener.setAccessible(true);
        ((AMapLocationListener) listener.get(fragment)).onLocationChanged(fix);
        assertEquals(View.VISIBLE, root.findViewById(R.id.view_location).getVisibility());
        assertEquals("杭州市", text(root, R.id.tv_address1));
        assertTrue(SharePreferenceUtils.getString("gd_location").contains("0571"));
        CityBean[] posted = new CityBean[1];
        // The assertion after unregister relies on the sticky "location_default" event arriving
        // inside this subscribe call. The one-slot array gives the anonymous callback somewhere to
        // write.
        RxBus.getDefault().subscribeSticky(this, "location_default", new RxBus.Callback<CityBean>() {
            @Override
            public void onEvent(CityBean bean) {
                posted[0] = bean;
            }
        });
        RxBus.getDefault().unregister(this);
        assertEquals("杭州市", posted[0].getName());
    }
}
