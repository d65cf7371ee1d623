/*
 * Robolectric tests that send the push SDK's broadcast actions to the app's receiver and check
 * what it does. A received message must post a notification and set the unread flag, and the
 * tapped notification opens the page or the main screen. An opened notification must start the
 * app, open the page over a foreground screen, or keep the URL in preferences for later. push
 * builds and delivers each broadcast, and notificationIntent reads back what a posted notification
 * opens.
 */
package com.belvivan.appcredit;

import static com.belvivan.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.belvivan.TestSupport;
import com.belvivan.common.arouter.BaseFragmentActivity;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.base.BaseAgentActivity;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The push receiver (declared in the manifest) as the push SDK's broadcasts reach it. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * The page that the pushes' JSON extras point at.
     */
    private static final String PAGE = "http://127.0.0.1/out/welfare.html";
    /**
     * The application of this test's Robolectric run; broadcasts are sent from it and its
     * notifications and started activities are read from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears the kept page and the unread flag so that the asserts on them see only this
        // test's pushes.
        TestSupport.loggedOut();
        SharePreferenceUtils.save(AppConfig.PUSH_GET_URL_KEY, "");
        SharePreferenceUtils.save("have_msg", false);
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    private void push(String action, String extras) {
        // Setting the package sends the broadcast to the app's own receiver. The title and message
        // are the SDK fields, and extras is the JSON string or null.
        Intent intent = new Intent(action).setPackage(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_TITLE, "通知")
                .putExtra(JPushInterface.EXTRA_MESSAGE, "您有新消息")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras);
        app.sendBroadcast(intent);
        // Idling runs the receiver, which is delivered on the main looper, before the caller
        // checks its effects.
        ShadowLooper.idleMainLooper();
    }

    /** The intent the notification with this title opens when tapped. */
    private Intent notificationIntent(String title) {
        // Every posted notification is searched by its content title, and the intent saved in its
        // PendingIntent is returned; with no match the test fails.
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (title.equals(shadowOf(n).getContentTitle().toString())) {
                return shadowOf(n.contentIntent).getSavedIntent();
            }
        }
        throw new AssertionError("no notification " + title);
    }

    @Test
    public void messageMakesNotificationOpeningPageForLoggedInUserElseLauncher() {
        TestSupport.loginAs("13800000001");
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"url\":\"" + PAGE + "\",\"title\":\"福利上线\"}");
        // A received message sets the unread flag that the home screen shows.
        assertTrue(SharePreferenceUtils.getBoolean("have_msg"));
        // each notification opens its own message's page
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"url\":\"" + PAGE + "?id=2\",\"title\":\"新活动\"}");
        // A second message with another URL must keep its own target, so the notification intents
        // are not shared between messages.
        assertEquals(PAGE + "?id=2", notificationIntent("新活动").getStringExtra("url"));
        Intent open = notificationIntent("福利上线");
        assertEquals(BaseAgentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(PAGE, open.getExtras().getString("url"));
        // Launching the page and pressing back must start the main activity, since the page was
        // opened from a notification.
        BaseAgentActivity page = TestSupport.launch(open);
        page.onBackPressed();
        assertEquals(IndexActivity.class.getName(), nextStarted().getComponent().getClassName());

        // a message without a url opens the app
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"title\":\"系统消息\"}");
        // Without a url the notification opens the main activity.
        assertEquals(IndexActivity.class.getName(), notificationIntent("系统消息").getComponent().getClassName());

        // so does one for a logged-out user
        TestSupport.loggedOut();
        // This JSON has no title, so the notification falls back to the broadcast's title "通知". A
        // logged-out user gets the main activity even though a URL is present.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"url\":\"" + PAGE + "\"}");
        assertEquals(IndexActivity.class.getName(), notificationIntent("通知").getComponent().getClassName());
    }

    @Test
    public void openedNotificationLaunchesAppAndKeepsPageWhenAppIsNotRunning() {
        // No running tasks are set up, so the receiver treats the app as not running: it starts
        // the main activity and stores the page for it.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"url\":\"" + PAGE + "\"}");
        assertEquals(IndexActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(PAGE, SharePreferenceUtils.getString(AppConfig.PUSH_GET_URL_KEY));
    }

    @Test
    public void openedNotificationInForegroundOpensPageOrKeepsItForLoggedOutUser() {
        // An activity plus a task list whose top is BaseFragmentActivity make the receiver see the
        // app in the foreground.
        Activity current = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = task.topActivity = new ComponentName(app, BaseFragmentActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        // logged out: the page waits for the next start
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"url\":\"" + PAGE + "\"}");
        assertEquals(PAGE, SharePreferenceUtils.getString(AppConfig.PUSH_GET_URL_KEY));
        // Logged out, nothing is started and the page is only stored.
        assertEquals(null, shadowOf(app).getNextStartedActivity());

        // logged in: the page opens over the current screen
        TestSupport.loginAs("13800000001");
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"url\":\"" + PAGE + "\"}");
        // When logged in, the page starts from the current activity, so it is read from that
        // activity's started intents, with the token appended.
        Intent web = shadowOf(current).getNextStartedActivity();
        assertEquals(BaseAgentActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith(PAGE + "?token="));
    }

    @Test
    public void notificationWithoutExtraDataIsTakenQuietly() {
        // A null extras string must not stop the receiver: it still sets the unread flag.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
        assertTrue(SharePreferenceUtils.getBoolean("have_msg"));
    }
}
