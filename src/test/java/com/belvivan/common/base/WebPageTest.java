/*
 * Robolectric tests drive BaseAgentActivity and its JsCallApp bridge object by calling bridge
 * methods directly, the way a page's script would. The static helpers work as a chain: open()
 * starts a page from the shared host activity and launches the intent that was fired, web()
 * reaches through AgentWeb to the WebView, and bridge() and lastJs() read that view's shadow.
 * setUp must run first because it logs out and builds a fresh host, and CarChooserTest sets and
 * reuses the same static host. Payment answers, uploads and downloads finish later, so tests poll
 * toasts or the last evaluated script with TestSupport.await.
 */
package com.belvivan.common.base;

import static com.belvivan.TestSupport.await;
import static com.belvivan.TestSupport.launch;
import static com.belvivan.TestSupport.nextStarted;
import static com.belvivan.TestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import com.belvivan.TestSupport;
import com.belvivan.common.R;
import com.belvivan.common.bus.RxBus;
import com.belvivan.common.event.Notify;
import com.belvivan.common.web.WebImpl;
import com.belvivan.stubs.pay.PayStandIn;
import com.belvivan.user.login.Login20Activity;
import com.jph.takephoto.uitl.TConstant;
import com.leo.sys.utils.SharePreferenceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;

import me.zhouzhuo810.cameracardcrop.CropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The web page activity and the calls its pages make through JsCallApp (called here as a page would). */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /** The screen a page is opened from. */
    public static Activity host;

    @Before
    public void setUp() {
        // Each test starts without a token, and tests that need a user call TestSupport.loginAs
        // themselves before opening a page.
        TestSupport.loggedOut();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    public static BaseAgentActivity open(String url) {
        // When nobody is logged in, the factory starts the login screen instead of the page (see
        // the first test), so callers log in before calling open().
        BaseAgentActivity.startAgentWebActivity(host, url);
        return launch(nextStarted());
    }

    public static WebView web(BaseAgentActivity page) {
        // The WebView lives inside AgentWeb's creator, and every shadow lookup in these tests goes
        // through this path.
        return page.getAgentWeb().getWebCreator().getWebView();
    }

    public static WebImpl bridge(BaseAgentActivity page) {
        // This is the object the page registered under the script name "JsCallApp"; calling its
        // methods here stands in for the page calling them.
        return (WebImpl) shadowOf(web(page)).getJavascriptInterface("JsCallApp");
    }

    public static String lastJs(BaseAgentActivity page) {
        // Callbacks such as storeImgCB, ImgShow and selectBack reach the page through
        // evaluateJavascript, which this reads. loadUrl calls, such as the "javascript:payCB()"
        // one, show up in getLastLoadedUrl instead.
        return shadowOf(web(page)).getLastEvaluatedJavascript();
    }

    @Test
    public void pageOpensWithTokenTitleBackAndErrorPage() {
        String url = server().root() + "out/extension.html";
        BaseAgentActivity.startAgentWebActivity(host, url);
        // While logged out, the request to open the page is turned into a start of the login
        // screen.
        assertEquals(Login20Activity.class.getName(), nextStarted().getComponent().getClassName());

        String token = TestSupport.loginAs("13800000001").getToken();
        BaseAgentActivity page = open(url + "?a=1");
        WebView web = web(page);
        // The url already has a query, so the token is joined with "&": "...extension.html?a=1" is
        // loaded as "...extension.html?a=1&token=<token>".
        assertEquals(url + "?a=1&token=" + token, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().startsWith("HC_rpxy_android/"));

        // The title the page reports sets the bar text, and it also decides whether the right-hand
        // button shows: one title shows it and the other hides it.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "推广中心");
        assertEquals("推广中心", page.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, page.tvRight.getVisibility());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "关于我们");
        assertEquals(View.GONE, page.tvRight.getVisibility());

        // no network: the error page, whose reload view loads the page again
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", url);
        View reload = page.findViewById(R.id.net_error_view);
        assertTrue(reload.isShown());
        reload.performClick();
        assertFalse(reload.isShown());
        // Clicking the reload view hides the error view and reloads the WebView exactly once.
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // back steps through the page history first, then closes the page
        shadowOf(web).setCanGoBack(true);
        page.findViewById(R.id.bar_left_view).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(web).setCanGoBack(false);
        // With no page history left, system back finishes the activity.
        page.onBackPressed();
        assertTrue(page.isFinishing());

        // a page opened without the token keeps its url
        BaseAgentActivity.startAgentWebActivity(host, url, false);
        assertEquals(url, nextStarted().getStringExtra("url"));
    }

    @Test
    public void bridgeAsksForLoginAndRoutesReportsByPatter() {
        TestSupport.loginAs("13800000001");
        BaseAgentActivity page = open(server().root() + "out/report.html");
        // userNotLogin shows a confirm dialog. Its positive button clears the stored token and
        // opens the login screen.
        bridge(page).userNotLogin();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否去登录？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(Login20Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(SharePreferenceUtils.getString("token").isEmpty());

        // a patter sees all reports, another user his own list
        TestSupport.loginAs("13800000001");
        page = open(server().root() + "out/report.html");
        // The list a user gets depends on who is logged in. The first account gets the all-reports
        // fragment and the other account gets its own list. In both cases the page finishes after
        // starting the screen.
        bridge(page).goToReportList(false);
        Intent next = nextStarted();
        assertEquals("/app/reportFragment", next.getStringExtra(AppConfig.FG_PATH));
        assertEquals("所有报告", next.getStringExtra(AppConfig.AC_TITLE));
        assertTrue(page.isFinishing());
        TestSupport.loginAs("13800000003");
        page = open(server().root() + "out/report.html");
        bridge(page).goToReportList(false);
        assertEquals("/app/reportListFragment", nextStarted().getStringExtra(AppConfig.FG_PATH));

        // a report added: the list is told to refresh
        List<Notify> notified = new ArrayList<>();
        // Subscribing with this test object as owner lets the unregister call below remove exactly
        // this listener.
        RxBus.getDefault().subscribe(this, "notify", new RxBus.Callback<Notify>() {
            @Override
            public void onEvent(Notify notify) {
                notified.add(notify);
            }
        });
        page = open(server().root() + "out/report.html");
        bridge(page).goToReportList(true);
        RxBus.getDefault().unregister(this);
        // Only one Notify arrived, and the count is read after unregistering, so the post reached
        // the listener before goToReportList(true) returned.
        assertEquals(1, notified.size());
        assertTrue(page.isFinishing());

        // code -1 (expired token): logged out and sent to login
        page = open(server().root() + "out/report.html");
        // The token is replaced after the page has opened, so only the bridge call's request
        // carries the unknown token.
        SharePreferenceUtils.save("token", "expired");
        bridge(page).goToReportList(false);
        assertEquals(Login20Activity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(SharePreferenceUtils.getString("token").isEmpty());
    }

    @Test
    public void payIsCancelledUnlessTheTestPays() {
        TestSupport.loginAs("13800000001");
        BaseAgentActivity page = open(server().root() + "out/welfare.html");
        WebView web = web(page);
        // Pay type 1 with an order string. Unless PayStandIn.payNextOrder() was called, the answer
        // is a cancel toast and payCB is never loaded.
        bridge(page).pay(1, "out_trade_no=A1&total_amount=9.90", "1");
        await("alipay answer", () -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals("javascript:payCB()", shadowOf(web).getLastLoadedUrl());
        // After this, the next order succeeds and the page is called back by loading
        // "javascript:payCB()".
        PayStandIn.payNextOrder();
        bridge(page).pay(1, "out_trade_no=A2&total_amount=9.90", "1");
        await("alipay paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("javascript:payCB()", shadowOf(web).getLastLoadedUrl());

        // WeChat: each result is handled once however often the page paid before
        String order = "{\"prepayid\":\"W1\",\"appid\":\"wx\"}";
        // Loading about:blank gives a known last url, so the checks below can show that no payCB
        // load followed the failed answers.
        web.loadUrl("about:blank");
        bridge(page).pay(0, order, "1");
        await("wechat answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The toast count taken after the first failure lets the next step prove that a repeated
        // pay adds exactly one toast. That means an earlier pay's handler does not answer the same
        // result again.
        int toasts = ShadowToast.shownToastCount();
        bridge(page).pay(0, order, "1");
        await("second wechat answer", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // The prepayid from the JSON order is what reached PayStandIn.
        assertEquals("W1", PayStandIn.lastOrder());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        PayStandIn.payNextOrder();
        bridge(page).pay(0, order, "1");
        // Once payNextOrder() has been called, the same type-0 order succeeds and the page gets
        // payCB.
        await("wechat paid", () -> "javascript:payCB()".equals(shadowOf(web).getLastLoadedUrl()));
    }

    public static File png(String name) throws Exception {
        // The 40x30 ARGB bitmap is written as a PNG into the cache dir. Callers rename the file to
        // the path a result intent names, so it sits where the crop screen would have written.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The next activity the page started for a result. */
    static ShadowActivity.IntentForResult forResult(ShadowActivity shadow) {
        ShadowActivity.IntentForResult next;
        // Plain starts appear here with a negative request code and are skipped. Each call
        // consumes every entry it passes, so a later call sees only newer starts.
        while ((next = shadow.getNextStartedActivityForResult()).requestCode < 0) {
            // plain starts are listed here too
        }
        return next;
    }

    @Test
    public void photoFromCameraOrGalleryIsUploadedOrReadAsVin() throws Exception {
        TestSupport.loginAs("13800000001");
        BaseAgentActivity page = open(server().root() + "out/product.html");
        ShadowActivity shadow = shadowOf(page);

        // no SD card: no camera
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With external storage removed, the camera form answers with a toast.
        bridge(page).openPhotoOrAlbum(true, false, 2);
        assertEquals("SD卡不可用", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // camera (the crop screen), then upload: storeImgCB(url)
        bridge(page).openPhotoOrAlbum(true, false, 2);
        Intent crop = forResult(shadow).intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        // The camera form opens the crop screen for a result, and the test pins the height ratio
        // it passes as 425.
        assertEquals(425, crop.getIntExtra("ratio_height", 0));
        // The crop intent names the file the result must occupy. A PNG is moved there before
        // RESULT_OK is delivered with the same path.
        String path = crop.getStringExtra("IMAGE_PATH");
        png("card.png").renameTo(new File(path));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH", path));
        // The upload is asynchronous, and the callback script starts with "storeImgCB('" followed
        // by a url under the server's uploads path.
        await("upload", () -> lastJs(page) != null && lastJs(page).startsWith("storeImgCB('" + server().root() + "uploads/"));

        // tag 1: the photo goes to VIN recognition: ImgShow(vin)
        bridge(page).openPhotoOrAlbum(true, 1);
        crop = forResult(shadow).intent;
        png("vin.png").renameTo(new File(crop.getStringExtra("IMAGE_PATH")));
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("IMAGE_PATH", crop.getStringExtra("IMAGE_PATH")));
        // With tag 1 the photo is read for a VIN instead of uploaded. The expected script is
        // ImgShow('L' plus 16 capital letters or digits'), a 17-character value.
        await("vin", () -> lastJs(page).matches("ImgShow\\('L[A-Z0-9]{16}'\\)"));

        // a cancelled camera sends nothing
        bridge(page).openPhotoOrAlbum(true, false, 2);
        // A cancelled result arrives with null data. The script captured afterwards lets the
        // gallery step prove nothing was sent since.
        shadow.receiveResult(forResult(shadow).intent, Activity.RESULT_CANCELED, null);
        String before = lastJs(page);

        // gallery (TakePhoto), compressed, then upload
        bridge(page).openPhotoOrAlbum(false, true, 2);
        ShadowActivity.IntentForResult pick = forResult(shadow);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // The gallery form goes through TakePhoto: a GET_CONTENT pick started with
        // TConstant.RC_PICK_PICTURE as request code.
        assertEquals(TConstant.RC_PICK_PICTURE, pick.requestCode);
        assertEquals(before, lastJs(page));
        // The pick returns a file Uri of a fresh PNG. It is compressed and uploaded, which the
        // test sees as a changed storeImgCB script.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png("album.png"))));
        await("gallery upload", () -> !before.equals(lastJs(page)) && lastJs(page).startsWith("storeImgCB('"));
    }

    @Test
    public void fileInputHandsTheCameraAContentUri() {
        TestSupport.loginAs("13800000001");
        BaseAgentActivity page = open(server().root() + "out/product.html");
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Shoot";
        // This gives ACTION_IMAGE_CAPTURE a handler in the package manager, so the file chooser
        // has a camera activity to resolve.
        shadowOf(page.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // as on a device, Pictures lies in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        WebView web = web(page);
        // The file callback is a no-op and the chooser params are null. The page answers by
        // starting a chooser for a result.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, null);

        // the camera is handed a content Uri (the app's FileProvider), not a file Uri
        Intent chooser = forResult(shadowOf(page)).intent;
        // The camera intent is the first of the chooser's initial intents, and its output location
        // is read from EXTRA_OUTPUT.
        Intent shoot = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri out = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
    }

    @Test
    public void imagesAreSavedWhenStorageIsAllowed() {
        TestSupport.loginAs("13800000001");
        BaseAgentActivity page = open(server().root() + "out/invite.html");
        File dir = Environment.getExternalStorageDirectory();
        // A successful save adds one .jpg to external storage, so the count is taken first.
        int files = count(dir);
        bridge(page).saveImage(server().root() + "uploads/seed1.png");
        await("saved", () -> "图片保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(files + 1, count(dir));
        // An image the server does not have ends in the failure toast.
        bridge(page).saveImage(server().root() + "uploads/none.png");
        await("not found", () -> "图片保存失败！".equals(ShadowToast.getTextOfLatestToast()));

        // downLoadImage asks for storage first
        bridge(page).downLoadImage(server().root() + "uploads/seed2.png");
        // Running pending main-thread work first lets the permission request be recorded before it
        // is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // -1 is PackageManager.PERMISSION_DENIED, so this answers the request with a refusal.
        page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1});
        await("denied", () -> "请先开启手机写入权限".equals(ShadowToast.getTextOfLatestToast()));
        // Once the permission is granted, downLoadImage saves without asking, bringing the count
        // to two more .jpg files than at the start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bridge(page).downLoadImage(server().root() + "uploads/seed2.png");
        await("saved after grant", () -> count(dir) == files + 2);
    }

    static int count(File dir) {
        // Only .jpg names are counted. listFiles returns null when the directory is missing or
        // unreadable, which counts as 0.
        File[] list = dir.listFiles((d, name) -> name.endsWith(".jpg"));
        return list == null ? 0 : list.length;
    }

    @Test
    public void tokenGoesToTheAppsOwnPagesOnly() {
        String token = TestSupport.loginAs("13800000001").getToken();
        BaseAgentActivity page = open(server().root() + "out/extension.html");
        WebImpl js = bridge(page);
        // While the page is on the app's own host, getValue("token") returns the logged-in token.
        assertEquals(token, js.getValue("token"));
        js.startActivity("https://other.example/a?b=1");
        // An outside url is passed on unchanged, with no token appended.
        assertEquals("https://other.example/a?b=1", nextStarted().getStringExtra("url"));

        // the page went on to another host: it reads no token
        WebView web = web(page);
        // After a page start on another host, the bridge withholds the token: getValue gives ""
        // and the user info leaves it out.
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://other.example/a", null);
        assertEquals("", js.getValue("token"));
        assertFalse(js.getUserInfo().contains(token));
    }

    @Test
    public void bridgeSmallCalls() throws Exception {
        TestSupport.loginAs("13800000001");
        BaseAgentActivity page = open(server().root() + "out/extension.html");
        WebImpl js = bridge(page);
        assertTrue(js.getUserInfo().contains("13800000001"));
        // save and getValue share one store, so a value written under "k" reads back as "v".
        js.save("k", "v");
        assertEquals("v", js.getValue("k"));
        assertTrue(js.getDeviceInfo().contains("\"systemName\":\"android\""));

        // pages call in on the WebView's JavaBridge thread
        Executors.newSingleThreadExecutor().submit(() -> js.copyUrl("http://invite")).get();
        // Future.get only waits for the worker call to return. Idling the main looper then runs
        // the clipboard and toast work before they are checked.
        ShadowLooper.idleMainLooper();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://invite", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        Executors.newSingleThreadExecutor().submit(() -> js.changeTitle(false, "我的推广")).get();
        // The title change also needs the main looper run before the bar text updates.
        ShadowLooper.idleMainLooper();
        assertEquals("我的推广", page.tvTitle.getText().toString());
        // The button shows the given text. Its click opens the given url with "?token=" appended,
        // because that url has no query.
        js.rightTopButton("提现记录", server().root() + "out/txlog.html");
        assertEquals("提现记录", page.tvRight.getText().toString());
        page.tvRight.performClick();
        assertTrue(nextStarted().getStringExtra("url").startsWith(server().root() + "out/txlog.html?token="));

        // The QR code screen receives the id in its bundle under "id".
        js.showQRCode("42");
        Intent qr = nextStarted();
        assertEquals("/app/qrcodeFragment1", qr.getStringExtra(AppConfig.FG_PATH));
        assertEquals("42", qr.getBundleExtra(AppConfig.AC_BUNDLE).getString("id"));

        // the bridge finds a method by name and argument count: one two-argument photo form, read by value
        assertEquals(1, Arrays.stream(WebImpl.class.getMethods()).filter(m -> m.getName().equals("openPhotoOrAlbum")
                && m.getParameterCount() == 2 && m.isAnnotationPresent(JavascriptInterface.class)).count());
        // The second argument is a string. "3" sets photoTag to 3, and "false" sets it to 1.
        js.openPhotoOrAlbum(false, "3");
        assertEquals(3, page.photoTag);
        js.openPhotoOrAlbum(false, "false");
        assertEquals(1, page.photoTag);

        // A bridge built with null returns null user info.
        assertNull(new WebImpl(null).getUserInfo());
        js.closeActivity();
        assertTrue(page.isFinishing());
    }
}
