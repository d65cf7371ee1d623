/*
 * Robolectric tests of the invitation poster screen and of the share service behind its buttons.
 * Each test starts logged out and closes every opened screen afterwards. The poster test logs in,
 * opens the routed fragment and waits for its asynchronous load. It then decodes the shown QR
 * image with ZXing and drives save and share, checking the toasts, the written file and the
 * broadcast. The last test calls the share service found through ARouter directly and records what
 * its callback reports.
 */
package com.belvivan.appcredit;

import static com.belvivan.TestSupport.await;
import static com.belvivan.TestSupport.openFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.TestSupport;
import com.belvivan.appcredit.qrcode.QRCodeFragment;
import com.belvivan.common.arouter.provider.ShareCallBack;
import com.belvivan.common.arouter.provider.ShareService;
import com.belvivan.stubs.share.ShareStandIn;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.crosswall.lib.coverflow.core.PagerContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The invitation poster the web page opens (showQRCode), and the share provider its buttons use. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {

    @Before
    public void setUp() {
        // Every test starts logged out, so the poster load fails unless the test logs in first, as
        // the failure test relies on.
        TestSupport.loggedOut();
    }

    @After
    public void tearDown() {
        // Ends the fragments of opened screens so that their bus subscriptions cannot react to the
        // next test's events.
        Screens.closeAll();
    }

    /**
     * Opens the poster route with the argument id "YQ1"; the load runs asynchronously, so callers
     * must await its results before checking views.
     */
    private static QRCodeFragment poster() {
        Bundle bundle = new Bundle();
        bundle.putString("id", "YQ1");
        return openFragment("/app/qrcodeFragment1", bundle);
    }

    /**
     * Copies the bitmap's ARGB pixels row by row (stride equals width) into one array.
     * RGBLuminanceSource turns them into luminance and HybridBinarizer thresholds them.
     * QRCodeReader returns the text and throws if no QR code is found, which fails the test.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void posterShowsQrOfUsersUrlSavesAndShares() throws Exception {
        // The poster data only loads for a logged-in user; logged out, the load ends in the "请先登录"
        // toast instead.
        TestSupport.loginAs("13800000001");
        QRCodeFragment fragment = poster();
        View root = fragment.getView();
        TextView title = root.findViewById(R.id.tv_title);
        // A non-empty title is the signal that the poster data has arrived.
        await("the posters", () -> title.getText().length() > 0);
        assertEquals("邀请好友赚佣金", title.getText().toString());
        ViewPager pager = ((PagerContainer) root.findViewById(R.id.pager_container)).getViewPager();
        // The pager holds exactly three posters.
        assertEquals(3, pager.getAdapter().getCount());

        // each poster carries the QR of the user's invitation url once its background has loaded
        ImageView qr = pager.getChildAt(0).findViewById(R.id.qr);
        // The QR image is only set once the poster background has loaded, so its drawable stays
        // null until then.
        await("the poster background", () -> qr.getDrawable() != null);
        String url = decode(((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertTrue(url, url.contains("/out/invite.html?code="));

        // save: the shown poster goes to the gallery folder and the gallery is told
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The 100 ms idle just before lets posted work finish and the click guard lapse, so this
        // click is not swallowed.
        root.findViewById(R.id.save).performClick();
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        // The saved poster is the only file in the "dearxy" folder and is not empty.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "dearxy").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);
        // The first broadcast the app sent asks the media scanner to index the new file.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // Lets the click guard lapse before the next button is tapped.
        Screens.settle();

        // share: the user cancels on WeChat, then shares to QQ
        root.findViewById(R.id.we).performClick();
        // Share results are posted to the main looper, so it must idle before the toast is
        // checked.
        ShadowLooper.idleMainLooper();
        // lastShare() is a "|"-separated record starting with a platform code: 3 for the WeChat
        // button, 2 for the QQ button below.
        assertTrue(ShareStandIn.lastShare(), ShareStandIn.lastShare().startsWith("3|邀请你加入|"));
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        // Without this call a share reports cancel; with it the next share completes.
        ShareStandIn.shareNext();
        Screens.settle();
        root.findViewById(R.id.qq).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShareStandIn.lastShare().startsWith("2|"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedLoadShowsMessageAndSaveDoesNothing() {
        // Still logged out from setUp, so the poster load fails.
        QRCodeFragment fragment = poster();
        await("the failure", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Save with nothing loaded leaves the login toast as the latest, so no success toast was
        // shown.
        fragment.getView().findViewById(R.id.save).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareServiceReportsResultThroughCallBack() {
        List<String> results = new ArrayList<>();
        ShareCallBack callBack = new ShareCallBack() {
            @Override
            public void onComplete(int code) {
                results.add("complete " + code);
            }

            @Override
            public void onError(int code) {
                results.add("error " + code);
            }

            @Override
            public void onCancel(int code) {
                results.add("cancel " + code);
            }
        };
        // The provider is looked up by its interface type through ARouter.
        ShareService service = ARouter.getInstance().navigation(ShareService.class);
        service.share(5, RuntimeEnvironment.getApplication(), "标题", "内容", "http://127.0.0.1/out/community.html", "", callBack);
        ShareStandIn.shareNext();
        service.share(4, RuntimeEnvironment.getApplication(), "标题", "内容", "http://127.0.0.1/out/community.html", "", callBack);
        // Neither callback has run yet, because results are delivered through the main looper
        // rather than during share().
        assertTrue(results.isEmpty());
        ShadowLooper.idleMainLooper();
        // Results arrive in call order: the first share (code 5) is cancelled, the one after
        // shareNext() (code 4) completes.
        assertEquals("[cancel 5, complete 4]", results.toString());
    }
}
