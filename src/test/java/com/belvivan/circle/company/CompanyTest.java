/*
 * Robolectric tests that drive the company screens end to end, from the directory through the
 * documents screen to the enrolment form. The directory lists companies for a chosen or located
 * city, switches city through the location picker and opens a detail. Its enrolment button either
 * opens the documents screen or is refused. The documents screen checks, captures and uploads four
 * pictures, and the form validates each field before enrolling. Helpers open screens by route,
 * answer camera and gallery requests as the system would, and build location fixes that are handed
 * straight to the screen's listener.
 */
package com.belvivan.circle.company;

import static com.belvivan.TestSupport.await;
import static com.belvivan.TestSupport.openFragment;
import static com.belvivan.circle.location.Screens.click;
import static com.belvivan.circle.location.Screens.row;
import static com.belvivan.circle.location.Screens.text;
import static com.belvivan.circle.location.Screens.toast;
import static com.belvivan.circle.location.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.amap.api.location.AMapLocation;
import com.belvivan.TestSupport;
import com.belvivan.circle.R;
import com.belvivan.circle.location.AddressFragment;
import com.belvivan.circle.location.Screens;
import com.belvivan.common.bean.CityBean;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.model.CompanyListModel;
import com.belvivan.common.net.NetUtils;
import com.belvivan.user.login.Login20Activity;
import com.google.android.flexbox.FlexboxLayout;
import com.leo.sys.utils.GsonUtil;
import com.leo.sys.utils.SharePreferenceUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

    /**
     * Runs before every test, so each test starts from whatever state Screens.fresh() sets up;
     * tests that need a city then set one with Screens.chosen.
     */
    @Before
    public void setUp() {
        Screens.fresh();
    }

    /**
     * Opens the directory by its route with a title argument; the first test checks that this
     * argument becomes the bar title.
     */
    private static CompanyFragment directory() {
        Bundle bundle = new Bundle();
        bundle.putString("activity_title", "找公司");
        return openFragment("/circle/companyFragment", bundle);
    }

    /**
     * Reduces rows to company names so tests can assert membership; names(f) reads whatever the
     * adapter holds at that moment, so callers poll it through await while a request is still in
     * flight.
     */
    private static List<String> names(List<CompanyListModel.DataBean.ListBean> list) {
        return list.stream().map(CompanyListModel.DataBean.ListBean::getName).collect(Collectors.toList());
    }

    private static List<String> names(CompanyFragment f) {
        return names(f.getAdapter().getData());
    }

    /**
     * Builds the answer a location SDK would deliver: the tests pass a non-zero error code with no
     * place for a failed fix, and code 0 with province, city, city code and coordinates for a good
     * one.
     */
    private static AMapLocation answer(int error, String province, String city, String code, double lat, double lng) {
        AMapLocation location = new AMapLocation("");
        location.setErrorCode(error);
        location.setProvince(province);
        location.setCity(city);
        location.setCityCode(code);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    @Test
    public void directoryListsTheCitysCompaniesSwitchesCityAndOpensADetail() {
        Screens.chosen(Screens.city("北京", "北京", "010"));
        CompanyFragment f = directory();
        assertEquals("找公司", text(f, R.id.bar_tv_title));
        assertEquals("公司入驻", text(f, R.id.bar_tv_right));
        // The list loads asynchronously, so the Beijing company is awaited; the Shanghai company's
        // absence then shows that the list is filtered by the chosen city.
        await("Beijing companies", () -> names(f).contains("恒信金融服务有限公司"));
        assertFalse(names(f).contains("安达融资担保有限公司"));
        assertEquals("北京", f.addressTvC.getText().toString());

        // 切换: the picker for this screen (useType 3); its pick reloads the list
        RecyclerView list = view(f, R.id.recyclerView);
        // Row 0 of the list holds the switch control, so company rows start at position 1; that is
        // why the detail tap below uses 1 plus the name's index.
        row(list, 0).findViewById(R.id.tv_switch).performClick();
        AddressFragment picker = Screens.started("/circle/location");
        assertEquals(3, picker.getArguments().getInt("useType"));
        Screens.pick(picker, "上海");
        // Once the pick has reloaded, the Shanghai company is awaited and the Beijing one must be
        // gone, proving the old rows were replaced rather than appended.
        await("Shanghai companies", () -> names(f).contains("安达融资担保有限公司"));
        assertEquals("上海", f.addressTvC.getText().toString());
        assertFalse(names(f).contains("恒信金融服务有限公司"));

        // a row opens the detail of the company it passes
        row(list, 1 + names(f).indexOf("安达融资担保有限公司")).performClick();
        // The detail fills its labelled fields from the tapped company; its flexbox is expected to
        // hold four children for this company.
        DetailFragment detail = Screens.started("/circle/detailCompanyFragment");
        assertEquals("安达融资担保有限公司", text(detail, R.id.tv_company_name));
        assertEquals("上海浦东新区世纪大道100号", text(detail, R.id.tv_company_address));
        assertEquals("所在地区：上海", text(detail, R.id.tv_area));
        assertEquals("公司类型：担保公司", text(detail, R.id.tv_company_type));
        assertEquals("联系电话：13800000002", text(detail, R.id.tv_phone));
        assertEquals(4, ((FlexboxLayout) view(detail, R.id.flexBox)).getChildCount());
    }

    @Test
    public void withoutACityTheDirectoryLocatesAndAFixGivesCityAndPosition() {
        // Location permissions are granted before the screen opens, so it can locate at once
        // instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        CompanyFragment f = directory();
        // no city known: it locates; this host gives no fix, so the SDK's answers are handed in
        await("locating", () -> f.gaodeLocation != null);
        // a pull before any city is known stops its spinner
        SwipeRefreshLayout pulled = view(f, R.id.swipe_refresh_layout);
        // This simulates a pull: the spinner is set on and onRefresh is called directly, and with
        // no city known yet the spinner must be switched off.
        pulled.setRefreshing(true);
        f.onRefresh();
        assertFalse(pulled.isRefreshing());
        // A failed fix shows the error view, hides the location view and requests nothing, so the
        // list stays empty.
        f.aMapLocationListener.onLocationChanged(answer(12, null, null, null, 0, 0));
        assertEquals(View.VISIBLE, f.viewErrorLocation.getVisibility());
        assertEquals(View.GONE, f.viewLocation.getVisibility());
        assertTrue(f.getAdapter().getData().isEmpty());

        // A good fix brings the location view back and triggers the Guangzhou request.
        f.aMapLocationListener.onLocationChanged(answer(0, "广东", "广州", "020", 23.13, 113.27));
        assertEquals(View.VISIBLE, f.viewLocation.getVisibility());
        await("Guangzhou companies", () -> names(f).contains("广融金融信息服务公司"));
        // the position goes with the request (distance) and is kept for later starts
        assertFalse(f.getAdapter().getData().get(0).getJuli().isEmpty());
        // The fix is stored as JSON of a CityBean under "gd_location"; coordinates are compared
        // within 1e-6 because they pass through double parsing.
        CityBean saved = GsonUtil.JsonToBean(SharePreferenceUtils.getString("gd_location"), CityBean.class);
        assertEquals(23.13, saved.getLat(), 1e-6);
        assertEquals(113.27, saved.getLng(), 1e-6);
    }

    @Test
    public void enrolmentOpensTheStepTheServerReports() {
        Screens.chosen(Screens.city("北京", "北京", "010"));
        // This user is sent to the documents screen by the enrolment button, while the user logged
        // in below already has an enrolled company and gets the refusal toast.
        TestSupport.loginAs("13900000201");
        CompanyFragment f = directory();
        click(f, R.id.bar_tv_right);
        Screens.startedArgs("/circle/materialsFragment");

        TestSupport.loginAs("13800000001");
        click(f, R.id.bar_tv_right);
        await("the refusal", () -> "您的公司已入驻".equals(toast()));
        // After the refusal, no activity must have been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Taps a slot and answers the camera ("拍照") or the gallery with a picture, as the system would. */
    private static void take(MaterialsFragment f, int slot, boolean camera, String name) throws Exception {
        Activity host = f.getActivity();
        // Drains started-for-result and plain started records left by earlier taps, so the request
        // read after this tap is the one this slot made.
        while (shadowOf(host).getNextStartedActivityForResult() != null) {
            shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        click(f, slot);
        Screens.pickInSheet(camera ? "拍照" : "从相册选择");
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        // The same launch is also recorded as a plain start; it is discarded so later checks of
        // started activities do not see it.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A 16×16 RGB image is enough; the screens only need a readable picture file.
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Intent data = null;
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, asked.intent.getAction());
            // the camera writes the picture where it is asked (a FileProvider uri of the app's files)
            Uri out = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // The camera output uri's path is mapped back onto the external files directory by
            // stripping its "/external_files/" prefix. The result carries no data intent, as with
            // a real camera that was given EXTRA_OUTPUT.
            ImageIO.write(image, "png", new File(host.getExternalFilesDir(null), out.getPath().replaceFirst("^/external_files/", "")));
        } else {
            assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
            // The gallery answer is a file uri in the cache directory whose name is chosen by the
            // caller. The bytes are always PNG, so the rejection of "back.gif" shows that the
            // format check goes by the file name.
            File file = new File(host.getCacheDir(), name);
            ImageIO.write(image, "png", file);
            data = new Intent().setData(Uri.fromFile(file));
        }
        // The result is delivered as RESULT_OK to the exact intent that was asked for, completing
        // the request the slot made.
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, data);
    }

    /**
     * Taps next and asserts the toast that names the first missing document.
     */
    private static void next(MaterialsFragment f, String refusal) {
        click(f, R.id.tv_next);
        assertEquals(refusal, toast());
    }

    /** The documents screen with its four pictures taken from the gallery. */
    private static MaterialsFragment withDocuments() throws Exception {
        // Fills all four slots from the gallery, waiting after each one so the pictures arrive in
        // order.
        MaterialsFragment f = openFragment("/circle/materialsFragment", new Bundle());
        int[] slots = {R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4};
        for (int i = 0; i < slots.length; i++) {
            take(f, slots[i], false, "doc" + i + ".png");
            // This copy gives the lambda an effectively final index. Slots map to id_positive,
            // id_otherside, license and mendian in that order.
            int slot = i;
            await("picture " + i, () -> new String[]{f.id_positive, f.id_otherside, f.license, f.mendian}[slot] != null);
        }
        return f;
    }

    @Test
    public void documentsAreCheckedTakenAndUploadedThenTheFormOpens() throws Exception {
        TestSupport.loginAs("13900000202");
        // Camera permission and mounted external storage are set up so the camera branch can run
        // for the first slot.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MaterialsFragment f = openFragment("/circle/materialsFragment", new Bundle());
        // The refusals follow the order of the checks: ID front, ID back, licence, then shop
        // photo. Each is cleared by the slot just before the next check.
        next(f, "请上传法人身份证正面");
        take(f, R.id.iv1, true, null);
        await("the ID front", () -> f.id_positive != null);
        // The camera path must leave a non-empty file at the path the screen kept.
        assertTrue(new File(f.id_positive).length() > 0);
        next(f, "请上传法人身份证反面");
        take(f, R.id.iv2, false, "back.gif");
        await("the format check", () -> "请选择正确的图片格式".equals(toast()));
        take(f, R.id.iv2, false, "back.jpg");
        await("the ID back", () -> f.id_otherside != null);
        next(f, "请上传营业执照");
        take(f, R.id.iv3, false, "licence.png");
        await("the licence", () -> f.license != null);
        next(f, "请上传门店照片");
        take(f, R.id.iv4, false, "shop.jpeg");
        await("the shop photo", () -> f.mendian != null);
        // With all four pictures present, next uploads them, shows success, opens the form and
        // finishes the documents activity.
        click(f, R.id.tv_next);
        await("the upload", () -> "资料上传成功".equals(toast()));
        Screens.startedArgs("/circle/enterFragment");
        assertTrue(f.getActivity().isFinishing());
    }

    @Test
    public void aRefusedUploadSendsTheUserToLogIn() throws Exception {
        // No user is logged in here, so the upload is refused, the login activity is started and
        // nothing else follows it.
        MaterialsFragment f = withDocuments();
        click(f, R.id.tv_next);
        await("the refusal", () -> "请先登录".equals(toast()));
        assertEquals(Login20Activity.class.getName(), TestSupport.nextStarted().getComponent().getClassName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The four documents, sent through the app's client as the documents screen does. */
    private static void uploadDocuments(String token) {
        // Sends four form parts with the screen's part names and three-byte bodies, plus the
        // token. Response code 1 is taken as accepted, which lets the form test skip the documents
        // screen.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (String part : new String[]{"id_positive", "id_otherside", "license", "shop"}) {
            builder.addFormDataPart(part, part + ".png", RequestBody.create(MediaType.parse("image/*"), new byte[]{1, 2, 3}));
        }
        builder.addFormDataPart("token", token);
        assertEquals(1, NetUtils.getApi().companyUpLoad(builder.build()).blockingFirst().getCode());
    }

    private static void commit(EnterFragment f, String refusal) {
        click(f, R.id.tv_commit);
        assertEquals(refusal, toast());
    }

    @Test
    public void theFormLoadsItsChoicesChecksEachFieldAndEnrolsTheCompany() {
        // With documents already uploaded for this user, the directory's enrolment button opens
        // the form directly.
        uploadDocuments(TestSupport.loginAs("13900000203").getToken());
        Screens.chosen(Screens.city("北京", "北京", "010"));
        CompanyFragment directory = directory();
        click(directory, R.id.bar_tv_right);
        EnterFragment f = Screens.started("/circle/enterFragment");
        await("the choices", () -> Screens.loaded(f));
        // The form loads six business-scope choices before any check runs.
        assertEquals(6, f.recyclerView.getAdapter().getItemCount());

        // Each commit stops at the first empty or invalid field, so the fields are filled one at a
        // time in the order they are checked.
        commit(f, "请输入公司名称");
        f.edtName.setText("蓉城金融咨询有限公司");
        commit(f, "请选择公司所在区域");
        // the located city of the other screens fills the area; the picker (useType 1) changes it
        RxBus.getDefault().postSticky(Screens.city("广东", "广州", "020"), "location_default");
        assertEquals("广东>广州", text(f, R.id.edt_area));
        click(f, R.id.edt_area);
        AddressFragment picker = Screens.started("/circle/location");
        assertEquals(1, picker.getArguments().getInt("useType"));
        Screens.pick(picker, "成都");
        assertEquals("四川>成都", text(f, R.id.edt_area));
        commit(f, "请输入公司详细地址");
        f.edtAddress.setText("高新区天府大道1号");
        commit(f, "请选择公司类型");
        click(f, R.id.edt_type);
        Screens.pickInSheet("担保公司");
        assertEquals("担保公司", text(f, R.id.edt_type));
        // A five-digit number fails the phone-format check, and a full number then passes.
        f.edtPhone.setText("12345");
        commit(f, "请输入正确手机格式");
        f.edtPhone.setText("13900000203");
        commit(f, "请选择业务范围");
        // Row 0 is turned on, row 2 is turned on and off again, and row 3 is turned on, so exactly
        // two scopes remain selected.
        row(f.recyclerView, 0).performClick();
        row(f.recyclerView, 2).performClick();
        row(f.recyclerView, 2).performClick();
        row(f.recyclerView, 3).performClick();
        assertTrue(((CheckedTextView) row(f.recyclerView, 0).findViewById(R.id.tv)).isChecked());
        assertFalse(((CheckedTextView) row(f.recyclerView, 2).findViewById(R.id.tv)).isChecked());

        click(f, R.id.tv_commit);
        await("the enrolment", () -> "提交成功".equals(toast()));
        assertTrue(f.getActivity().isFinishing());
        // Queries the server's list by citycode 028 with a blank position, asking for the first
        // page of 20. The new company is expected first in the results.
        Map<String, Object> query = new HashMap<>();
        query.put("citycode", "028");
        query.put("lat", "");
        query.put("lng", "");
        query.put("page", 1);
        query.put("num", 20);
        CompanyListModel.DataBean.ListBean company = NetUtils.getApi().getCompanyList(query).blockingFirst().getData().getList().get(0);
        assertEquals("蓉城金融咨询有限公司", company.getName());
        assertEquals("担保公司", company.getType());
        assertEquals("13900000203", company.getPhone());
        // Scopes are compared as sets because their order in the response is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("信用贷", "房贷")), new HashSet<>(company.getScope()));
    }
}
