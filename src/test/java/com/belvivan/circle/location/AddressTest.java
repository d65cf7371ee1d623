/*
 * Tests the city picker opened at "/circle/location" under Robolectric: how it fills its list from
 * the server or the preference cache, how it locates itself, and how it hands picks back over
 * RxBus. Every test opens the picker through picker() with a different "useType", and the tests
 * expect each value to post on its own tag: 6 on "peer", 2 on "selectArea", 3 on "twoPage". RxBus
 * callbacks add what they receive to got, so a test must subscribe before the tap that posts.
 */
package com.belvivan.circle.location;

import static com.belvivan.TestSupport.await;
import static com.belvivan.TestSupport.openFragment;
import static com.belvivan.circle.location.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.belvivan.circle.R;
import com.belvivan.common.bean.CityBean;
import com.belvivan.common.bean.CityChar;
import com.belvivan.common.bus.RxBus;
import com.leo.sys.utils.GsonUtil;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * Events from the RxBus callbacks, in arrival order; JUnit builds a new instance per test, so
     * the list starts empty each time.
     */
    private final List<Object> got = new ArrayList<>();

    @Before
    public void setUp() {
        Screens.fresh();
    }

    /**
     * The bundle carries only "useType"; openFragment's generic return is cast to AddressFragment
     * by inference here.
     */
    private AddressFragment picker(int useType) {
        Bundle bundle = new Bundle();
        bundle.putInt("useType", useType);
        return openFragment("/circle/location", bundle);
    }

    @Test
    public void listsHotAndAllCitiesFromTheServerKeepsThemADayAndHandsThePickBackOnTheCallersTag() {
        // Posted sticky before the picker opens, so the picker still receives it when it
        // subscribes later; that is why 北京 heads the list without any fix.
        RxBus.getDefault().postSticky(Screens.city("北京", "北京", "010"), "location_default");
        AddressFragment picker = picker(6);
        await("the city list", () -> picker.addressAdapter.getData().size() > 0);
        // the located city of the other screens heads the list
        assertEquals("北京", text(picker, R.id.tv_address));
        // Adapter position 0 is the header holding the hot cities, so data item i sits at position
        // i + 1; four children means four hot cities came back.
        ViewGroup hot = Screens.row(picker.recyclerView, 0).findViewById(R.id.flexBox);
        assertEquals(4, hot.getChildCount());
        // letter rows in order, each followed by its cities; the server's list is cached for a day
        List<String> rows = new ArrayList<>();
        // Items are either CityChar letter rows or CityBean cities; mapping both to text gives the
        // flat order compared below.
        for (Object item : picker.addressAdapter.getData()) {
            rows.add(item instanceof CityChar ? ((CityChar) item).getCityA() : ((CityBean) item).getName());
        }
        assertEquals("[B, 北京, C, 成都, G, 广州, H, 杭州, S, 上海, 深圳]", rows.toString());
        assertTrue(SharePreferenceUtils.getString("address_key").contains("杭州"));
        // The stamp must be under a minute old, which shows this load wrote it.
        assertTrue(System.currentTimeMillis() - SharePreferenceUtils.getLong("address_time") < 60_000);

        RxBus.getDefault().subscribe(this, "peer", new RxBus.Callback<CityBean>() {
            @Override
            public void onEvent(CityBean city) {
                got.add(city);
            }
        });
        // The pick posts the full CityBean, including city code and province, which the row itself
        // does not show.
        Screens.pick(picker, "广州");
        assertEquals("020", ((CityBean) got.get(0)).getCitycode());
        assertEquals("广东", ((CityBean) got.get(0)).getProvinceName());
        assertTrue(picker.getActivity().isFinishing());
    }

    @Test
    public void aFreshCacheIsUsedAndAStaleOneReloaded() {
        // An empty hot list and one area with first letter "C" give exactly two items: the "C"
        // letter row and 测试.
        String cached = "{\"code\":1,\"data\":{\"hot\":[],\"area\":[{\"name\":\"测试\",\"citycode\":\"999\",\"first\":\"C\"}]}}";
        SharePreferenceUtils.save("address_key", cached);
        SharePreferenceUtils.save("address_time", System.currentTimeMillis());
        AddressFragment picker = picker(0);
        await("the cached list", () -> picker.addressAdapter.getData().size() == 2);
        assertEquals("测试", ((CityBean) picker.addressAdapter.getItem(1)).getName());

        // A stamp 25 hours old is past the one day the cache is kept, so a new picker fetches
        // again; 11 items are the 5 letter rows and 6 cities listed in the first test.
        SharePreferenceUtils.save("address_time", System.currentTimeMillis() - 25 * 3600_000L);
        AddressFragment again = picker(0);
        await("the server's list", () -> again.addressAdapter.getData().size() == 11);
    }

    @Test
    public void severalAreasAreHandedBackAsOneList() {
        AddressFragment picker = picker(2);
        RxBus.getDefault().subscribe(this, "selectArea", new RxBus.Callback<String>() {
            @Override
            public void onEvent(String json) {
                got.add(json);
            }
        });
        // With useType 2 the floating button is shown to confirm a multiple choice.
        assertEquals(View.VISIBLE, picker.floatingActionButton.getVisibility());
        Screens.pick(picker, "上海");
        Screens.pick(picker, "杭州");
        // A second tap on 杭州 drops it again, so only 上海 and 成都 remain; the result comes back with
        // 成都 first, not in tap order.
        Screens.pick(picker, "杭州");
        Screens.pick(picker, "成都");
        picker.floatingActionButton.performClick();
        // The confirm posts one JSON array string, which is parsed back into CityBeans.
        List<CityBean> areas = GsonUtil.parseJsonArrayWithGson((String) got.get(0), CityBean.class);
        assertEquals(2, areas.size());
        assertEquals("028", areas.get(0).getCitycode());
        assertEquals("021", areas.get(1).getCitycode());
        // an area listed as a city carries its province and place as the server sends them
        assertEquals("上海", areas.get(1).getProvinceName());
        assertEquals(31.2304, areas.get(1).getLat(), 1e-6);
    }

    @Test
    public void thePickerLocatesItselfAndAFailedFixKeepsTheList() {
        AddressFragment picker = picker(3);
        await("the city list", () -> picker.addressAdapter.getData().size() > 0);
        // locating; this host gives no fix, and the SDK's answers are handed in as it would
        assertEquals(View.VISIBLE, picker.ivProgress.getVisibility());
        assertEquals(View.GONE, picker.ivLocation.getVisibility());
        // The listener is called directly; a nonzero error code (12) is handled as a failed fix.
        AMapLocation failed = new AMapLocation("");
        failed.setErrorCode(12);
        picker.mLocationListener.onLocationChanged(failed);
        assertEquals("定位失败", picker.tvLocation.getText().toString());
        assertEquals(View.GONE, picker.ivProgress.getVisibility());
        assertEquals("", picker.tvAddress.getText().toString());

        // Error code 0 with a city set is handled as a good fix, and its city fills tvAddress.
        AMapLocation fix = new AMapLocation("gps");
        fix.setErrorCode(0);
        fix.setCity("杭州");
        fix.setCityCode("0571");
        fix.setProvince("浙江");
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        picker.mLocationListener.onLocationChanged(fix);
        assertEquals("杭州", picker.tvAddress.getText().toString());
        RxBus.getDefault().subscribe(this, "twoPage", new RxBus.Callback<CityBean>() {
            @Override
            public void onEvent(CityBean city) {
                got.add(city);
            }
        });
        // Tapping the located city posts a CityBean built from the fix, with its code and
        // latitude.
        picker.tvAddress.performClick();
        assertEquals("0571", ((CityBean) got.get(0)).getCitycode());
        assertEquals(30.27, ((CityBean) got.get(0)).getLat(), 0.001);
    }
}
