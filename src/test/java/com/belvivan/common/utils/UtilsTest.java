/*
 * Exercises the shared utility layer under Robolectric: the location client's permission failure,
 * APK downloads and their completion receiver, the memory and disk cache, the header image
 * fallback, relative date text and how network failures map to codes and messages. Each test
 * starts logged out, and the download and image tests reach the test server through
 * TestSupport.server(). Results that arrive later are waited for with await or by idling the main
 * looper, because the code under test answers on the main thread after delays.
 */
package com.belvivan.common.utils;

import static com.belvivan.TestSupport.await;
import static com.belvivan.TestSupport.nextStarted;
import static com.belvivan.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.belvivan.TestSupport;
import com.belvivan.common.model.BaseModel;
import com.belvivan.common.net.SysModelCall;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.leo.sys.cache.AppCache;
import com.leo.sys.R;
import com.leo.sys.cache.CacheUtil;
import com.leo.sys.photo.AppImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * Fetched again before each test, so system services and their shadows belong to the current
     * test's environment.
     */
    private Application app;

    @Before
    public void setUp() {
        // Drops any login left by an earlier test before the application is read.
        TestSupport.loggedOut();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void locationWithoutPermissionReportsTheFailure() {
        List<AMapLocation> fixes = new ArrayList<>();
        // Each location callback is appended to fixes, so the first entry is the first answer the
        // client gave.
        GaodeLocation location = new GaodeLocation(app, fixes::add);
        // Start and stop are called before initClient as well as after it; the test passes if none
        // of these calls throws and the first recorded fix carries the permission error.
        location.startLocation();
        location.onStopLocation();
        location.initClient();
        location.startLocation();
        // AMap answers on the main looper, after its own delays
        for (int i = 0; i < 500 && fixes.isEmpty(); i++) {
            // Each round moves the main looper's clock on by 200 ms, then lets 20 ms of real time
            // pass for work on other threads; 500 rounds bound the wait at about 100 s of looper
            // time and 10 s of wall time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that sleep cleared, and the loop goes on polling.
                Thread.currentThread().interrupt();
            }
        }
        // If no fix arrived, get(0) throws and the test fails there.
        assertEquals(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, fixes.get(0).getErrorCode());
        // Stopped again so the client does not keep running into later tests.
        location.onStopLocation();
    }

    /**
     * Counts down from the request count and returns the shadow of the first id that has a
     * request, which is the most recent enqueue; the loop has no other exit, so it must only be
     * called after at least one request was enqueued.
     */
    static ShadowDownloadManager.ShadowRequest lastRequest(DownloadManager manager) {
        for (long id = shadowOf(manager).getRequestCount(); ; id--) {
            DownloadManager.Request request = shadowOf(manager).getRequest(id);
            if (request != null) {
                return shadowOf(request);
            }
        }
    }

    @Test
    public void apkDownloadInstallsWhenDoneOrSaysItFailed() {
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        String url = server().root() + "uploads/app.apk";
        // Enqueues a request with the DownloadManager and registers the completion receiver.
        new DownloadUtils(app).downloadAPK(url, "app.apk");
        ShadowDownloadManager.ShadowRequest shadow = lastRequest(manager);
        assertEquals(url, shadow.getUri().toString());
        assertTrue(shadow.getDestination().getPath().endsWith("app.apk"));

        // The status is set first so it is already in place when the completion broadcast reaches
        // the receiver.
        shadow.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Intent install = nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // This MIME type is what lets the package installer handle the view intent.
        assertEquals("application/vnd.android.package-archive", install.getType());

        // A second download, marked failed, must end in the failure toast instead of an install.
        new DownloadUtils(app).downloadAPK(url, "app2.apk");
        lastRequest(manager).setStatus(DownloadManager.STATUS_FAILED);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        await("failure toast", () -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        // each download's receiver ends with its download: no second install, none left listening
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(shadowOf(app).getReceiversForIntent(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).isEmpty());
    }

    @Test
    public void cacheKeepsValuesInMemoryAndOnDiskAndCleansTheWebCache() throws Exception {
        CacheUtil.saveString("city", "上海");
        // The false flag keeps this value in memory only, so it is expected to be gone once the
        // memory cache is cleared.
        CacheUtil.saveString("memo", "only in memory", false);
        CacheUtil.saveSerializable("tags", new ArrayList<>(Arrays.asList("车贷", "房贷")));
        assertEquals("only in memory", CacheUtil.getString("memo"));
        // Clears the memory layer; city and tags must then be read back from disk, and tags
        // round-trips through serialization, so equals compares the list contents.
        AppCache.cleanCache();
        assertEquals("上海", CacheUtil.getString("city"));
        assertNull(CacheUtil.getString("memo"));
        assertEquals(Arrays.asList("车贷", "房贷"), CacheUtil.getSerializable("tags"));

        File web = new File(app.getCacheDir(), "WebView");
        web.mkdirs();
        // The size is read after mkdirs, so only the 4096 bytes written below change it.
        String before = CacheUtil.getCacheSize();
        try (FileOutputStream out = new FileOutputStream(new File(web, "page"))) {
            out.write(new byte[4096]);
        }
        assertNotEquals(before, CacheUtil.getCacheSize());
        // cleanAll has to delete the WebView directory and bring the size back, while city, saved
        // on disk, survives.
        CacheUtil.cleanAll();
        assertFalse(web.exists());
        assertEquals(before, CacheUtil.getCacheSize());
        assertEquals("上海", CacheUtil.getString("city"));
    }

    @Test
    public void headerThatFailsToLoadShowsTheDefaultPicture() {
        // A fully set-up host lets the image loader tie its request to a started activity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageView head = new ImageView(host);
        // A fixed 96x96 size gives the view real dimensions to load into.
        host.setContentView(head, new ViewGroup.LayoutParams(96, 96));
        // The server has no such file, so the load fails and the fallback picture is set.
        AppImageLoader.displayHeaderImage(host, head, server().root() + "uploads/missing.png");
        await("header fallback", () -> head.getDrawable() != null);
        assertEquals(R.drawable.ic_userdefault, shadowOf(head.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void datesReadRelativeToNow() throws Exception {
        // All offsets below are measured from this one instant; most are padded by an extra
        // second, for example 5 * 60000 + 1000 = 301000 ms back, so the call, made slightly later,
        // still sees at least the full span.
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateUtils.fromToday(new Date(now - 20_000)));
        assertEquals("5分钟前", DateUtils.fromToday(new Date(now - 5 * 60_000 - 1000)));
        assertEquals("3小时前", DateUtils.fromToday(new Date(now - 3 * 3600_000 - 1000)));
        assertEquals("2天前", DateUtils.fromToday(new Date(now - 2 * 86400_000L - 1000)));
        // 61 days back is reported as two months, and 400 days below as one year.
        assertEquals("2个月前", DateUtils.fromToday(new Date(now - 61 * 86400_000L)));
        assertEquals("1年前", DateUtils.fromToday(new Date(now - 400 * 86400_000L)));
        // a day or two back: the time of day of that moment
        SimpleDateFormat clock = new SimpleDateFormat("H点m分");
        // 30 h 7 min back falls on yesterday and 55 h back on the day before, so toToday prefixes
        // the time of day of that moment.
        Date yesterday = new Date(now - 30 * 3600_000L - 7 * 60_000), dayBefore = new Date(now - 55 * 3600_000L);
        assertEquals("昨天" + clock.format(yesterday), DateUtils.toToday(yesterday));
        assertEquals("前天" + clock.format(dayBefore), DateUtils.toToday(dayBefore));
        // Parsing then formatting with DateUtils.simple gives back the same text.
        assertEquals("2020-01-02 03:04:05", DateUtils.simple.format(DateUtils.getTimeDate("2020-01-02 03:04:05")));
        // an unreadable time is taken as now
        assertTrue(Math.abs(DateUtils.getTimeDate("昨天").getTime() - now) < 5000);

        // "now" is the time of the call
        String first = DateUtils.getFullDate();
        // 1.1 s is more than a second, so a full date that shows seconds cannot come out the same
        // twice.
        Thread.sleep(1100);
        assertNotEquals(first, DateUtils.getFullDate());
    }

    @Test
    public void requestFailuresGetTheirCodeAndText() {
        List<String> fails = new ArrayList<>();
        // Each outcome is recorded as "code msg", or as "success", which must never appear.
        SysModelCall<BaseModel> call = new SysModelCall<BaseModel>() {
            @Override
            protected void onSuccess(BaseModel model) {
                fails.add("success");
            }

            @Override
            protected void onFail(int code, String msg) {
                fails.add(code + " " + msg);
            }
        };
        // Each status is wrapped in a Retrofit HttpException with a plain-text body; 500 and 503
        // map to the same text.
        for (int status : new int[]{404, 500, 503}) {
            call.onError(new HttpException(Response.error(status, ResponseBody.create(MediaType.parse("text/plain"), "x"))));
        }
        // Failures that are not HTTP errors get the custom codes 10001 for a refused connection
        // and 10002 for a timeout.
        call.onError(new ConnectException());
        call.onError(new SocketTimeoutException());
        assertEquals(Arrays.asList("404 请求地址错误", "500 服务器内部错误", "503 服务器内部错误",
                "10001 网络连接出错", "10002 网络连接超时"), fails);
    }
}
