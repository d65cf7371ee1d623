/*
 * Robolectric tests of what IndexActivity does when it starts without coming from the login
 * screen. One test publishes version 2 on the backend, then expects a plain start to offer it,
 * download it and ask to install it. The other expects a page URL kept in preferences to wait
 * through a logged-out start and open, with the token appended, after login.
 */
package com.belvivan.appcredit;

import static com.belvivan.TestSupport.await;
import static com.belvivan.TestSupport.launch;
import static com.belvivan.TestSupport.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.belvivan.TestSupport;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.user.login.Login20Activity;
import com.leo.sys.utils.SharePreferenceUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the main activity does on start beyond the tabs: the version check and a page a push left. Needs the tab modules. */
@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {
    /**
     * The page URL a push leaves; the assertions compare the opened URL against it with the token
     * query appended.
     */
    private static final String PAGE = "http://127.0.0.1/out/welfare.html";

    @Before
    public void setUp() {
        TestSupport.loggedOut();
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    @Test
    public void plainStartOffersNewerVersionAndInstallsDownloadedApk() throws Exception {
        byte[] apk = "PK-new-version".getBytes("UTF-8");
        // Version 2 is served with these bytes, and the finally block puts back version 1 with no
        // file so that later tests are offered nothing.
        TestSupport.server().releaseVersion(2, apk);
        try {
            // a login screen's start checks nothing
            HomeTest.start("13800000001");
            // Starting through HomeTest.start passes needCheckVersion false, so no update dialog
            // may appear.
            Screens.settle();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());

            // a plain start offers the newer version; accepting downloads it (over the file of an earlier
            // attempt) and asks to install
            Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "update.apk").toPath(), apk);
            // This intent has no needCheckVersion extra, so the check runs; update.apk already
            // exists from the write above, so the download must replace a file already there.
            IndexActivity index = launch(new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
            await("the update offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("发现新版本，是否更新？", shadowOf(offer).getMessage().toString());
            offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent install = nextStarted();
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The bytes at the cache path must equal the bytes the backend served.
            assertArrayEquals(apk, Files.readAllBytes(new File(index.getCacheDir(), "update.apk").toPath()));
        } finally {
            TestSupport.server().releaseVersion(1, new byte[0]);
        }
    }

    @Test
    public void pageLeftByPushOpensOnceUserHasLoggedIn() {
        // This stores the page the way the push receiver does when the app is not running.
        SharePreferenceUtils.save(AppConfig.PUSH_GET_URL_KEY, PAGE);
        // logged out: the login screen, the page waits
        launch(new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        assertEquals(Login20Activity.class.getName(), nextStarted().getComponent().getClassName());
        // A logged-out start sends the user to login but leaves the stored page in place.
        assertEquals(PAGE, SharePreferenceUtils.getString(AppConfig.PUSH_GET_URL_KEY));

        HomeTest.start("13800000001");
        Intent web = nextStarted();
        assertEquals(BaseAgentActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith(PAGE + "?token="));
        // Once the page has been opened, the stored value is reset to empty so that it opens only
        // once.
        assertEquals("", SharePreferenceUtils.getString(AppConfig.PUSH_GET_URL_KEY));
    }
}
