/*
 * Handles JPush broadcasts. It logs the extras, marks that a new message exists, then branches on
 * the action. A custom message becomes a status-bar notification. Tapping it opens the in-app web
 * page for the payload's url when a user is logged in, and the app's launcher activity otherwise.
 * A tap on a JPush notification either brings an existing app task forward and opens the url, or
 * cold-starts the app and stores the url under PUSH_GET_URL_KEY. The static and instance helpers
 * scan ActivityManager's running tasks to decide whether the app is running and whether it is in
 * front.
 */
package com.belvivan.appcredit.receiver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belvivan.common.arouter.provider.MineUserService;
import com.belvivan.common.base.AppConfig;
import com.belvivan.common.base.BaseAgentActivity;
import com.belvivan.common.utils.NotiUtil;
import com.leo.sys.utils.AppUtils;
import com.leo.sys.utils.LogUtil;
import com.leo.sys.utils.SharePreferenceUtils;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {

    /**
     * Value of messageType that the notification-received branch compares against.
     */
    public static final String LONGIN_ERROR = "LOGIN_ERROR_MESSAGE";
    private static final String TAG = "TalkReceiver";
    private NotificationManager nm;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == nm) {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // The extras are read below without a null check, so each broadcast reaching this receiver
        // must carry a Bundle.
        Bundle bundle = intent.getExtras();
        LogUtil.v(printBundle(bundle));
        // Raw extra JSON string; only the notification-received branch uses this copy, the other
        // branches read EXTRA_EXTRA again themselves.
        String message = bundle.getString(JPushInterface.EXTRA_EXTRA);
        //设置有新消息的标识符
        SharePreferenceUtils.save("have_msg", true);

        // The have_msg flag above is saved before the action is checked, so registration and
        // unhandled actions set it too.
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.v(TAG, "JPush用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.v(TAG, "接受到推送下来的自定义消息");

            //自定义消息的标题
            String titleString = bundle.getString(JPushInterface.EXTRA_TITLE);
            // Body text of the custom message; the title may still be replaced from the extras
            // below.
            String messageString = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            // An empty url means there is no page to open, which sends the tap to the launcher
            // activity.
            String url = "";
            try {
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                if (!TextUtils.isEmpty(extras)) {
                    JSONObject json = new JSONObject(extras);
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        // Only the url and title keys are used. For example, with EXTRA_TITLE
                        // "Notice" and extras {"title":"Bill due"}, the title becomes "Bill due"
                        // and url stays empty.
                        if (myKey.equals("url")) {
                            url = json.optString(myKey);
                        } else if (myKey.equals("title")) {
                            titleString = json.optString(myKey);
                        }

                    }
                }
            } catch (JSONException e) {
                // JSONException can only come from parsing the string, so on malformed extras url
                // stays empty and the title keeps the EXTRA_TITLE value.
                Log.e(TAG, "Get message extra JSON error!");
            }

            // Null or empty text is turned into "" so the notification always gets non-null title
            // and body strings.
            if (TextUtils.isEmpty(messageString)) {
                messageString = "";
            }
            if (TextUtils.isEmpty(titleString)) {
                titleString = "";
            }

            LogUtil.v("======URL=====" + url);

            // Looks up the user service registered under this ARouter path; the result is used
            // directly, so that route must resolve.
            MineUserService mineUserService = (MineUserService) ARouter.getInstance().build("/user/userServiceImpl").navigation();
            Intent openIntent;

                //自定义打开的Activity
            if (!TextUtils.isEmpty(url) && mineUserService.isUserLogin()) {
                // Both conditions are needed: with a url but no logged-in user, the branch below
                // opens the launcher activity and the url is not kept for this message.
                openIntent = new Intent(context, BaseAgentActivity.class);
                Bundle pageExtras = new Bundle();
                pageExtras.putString("url", url);
                // Opened in a task of its own: Back from the page goes on to the home (or login).
                pageExtras.putString("jump", "push");

                // The same url goes in as a direct extra and again inside pageExtras; putExtras
                // merges them under the same key with the same value.
                openIntent.putExtra("url", url);
                openIntent.putExtras(pageExtras);
            } else{
                String packageName = AppUtils.getAppPackageName();
                openIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            }
            // The tap is started from a notification, not from an activity, so the intent needs
            // NEW_TASK; RESET_TASK_IF_NEEDED lets an existing task be brought forward in its reset
            // state.
            openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

            // A request code per notification, so each one keeps its own message's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(),
                    openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            //在状态栏中显示通知
            NotiUtil.createNotification(context, titleString, messageString, pendingIntent);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // getString throws if messageType or userPushMessage is missing, and that case lands
            // in the catch below.
            try {
                // A notification sent without extra data has nothing to read here.
                if (TextUtils.isEmpty(message)) {
                    return;
                }
                JSONObject object = new JSONObject(message);
                String messageType = object.getString("messageType");
                object.getString("userPushMessage");

                if (messageType != null) {
                    messageType.equals(LONGIN_ERROR);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            // Only url is read on a tap; the title in the extras plays no part in this branch.
            String url = "";
            try {
                String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
                if (!TextUtils.isEmpty(extras)) {
                    JSONObject json = new JSONObject(extras);
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        if (myKey.equals("url")) {
                            url = json.optString(myKey);
                        }

                    }
                }
            } catch (JSONException e) {
                Log.e(TAG, "Get message extra JSON error!");
            }
            Log.e(TAG, "==============================================open ");

            //判断APP是否在运行
            String packageName = AppUtils.getAppPackageName();
            intent.getExtras();
            // If the app has a task, openApp switches to it. Otherwise the app cold-starts and a
            // non-empty url is stored under PUSH_GET_URL_KEY. An empty url leaves any previously
            // stored value in place.
            boolean appRunning = isAppRunning(context, packageName);
            // isAppRunning matches on each task's base activity, so a task started by this app
            // counts even if another app's activity is on top.
            if (appRunning) {
                openApp(context, url);
            } else {
                // A cold start always goes through the launcher activity; the url is not passed on
                // the intent, only through preferences.
                Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                if (!TextUtils.isEmpty(url)) {
                    // Saved before startActivity, so the value is in place by the time the launch
                    // begins.
                    SharePreferenceUtils.save(AppConfig.PUSH_GET_URL_KEY, url);
                }
                context.startActivity(launchIntent);
            }


        } else {
            // Any other JPush action, such as a connection change, is only logged.
            Log.v(TAG, "Unhandled intent - " + intent.getAction());
        }
    }


    /**
     * 打印所有的 intent extra 数据
     */
    private static String printBundle(Bundle bundle) {
        // Builds one "key:…, value:…" line per extra. The notification id is read as int and the
        // connection flag as boolean. The extra JSON is expanded to one line per JSON key, e.g.
        // {"url":"x"} gives "key:" + key + ", value: [url - x]".
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    Log.i(TAG, "This message has no Extra data");
                    // Empty extras add no line to the output; they are only noted in the log.
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 判断APP是否在运行
     */
    public static boolean isAppRunning(Context context, String packageName) {
        // Scans at most 100 tasks and reports true on the first whose base activity belongs to
        // packageName; an empty list gives false.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = am.getRunningTasks(100);
        if (tasksInfo.size() <= 0) {
            return false;
        }
        for (ActivityManager.RunningTaskInfo taskInfo : tasksInfo) {
            if (taskInfo.baseActivity.getPackageName().equals(packageName))
                return true;
        }
        return false;
    }

    /**
     * 判断APP是否在前台
     */
    public boolean isFore(Context context) {
        // Compares the package of the top activity of the most recent task with this app's own
        // package.
        if (getForegroundActivity(context).equals(AppUtils.getAppPackageName())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取前台任务栈顶Activity的包名
     */
    public String getForegroundActivity(Context context) {
        // Asks for a single task, the most recent one, and returns the package of its top
        // activity, or null in the two logged cases.
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (mActivityManager.getRunningTasks(1) == null) {
            Log.e(TAG, "running task is null, ams is abnormal!!!");
            return null;
        }

        // getRunningTasks is called a second time here instead of reusing the list from the null
        // check.
        ActivityManager.RunningTaskInfo mRunningTask = mActivityManager.getRunningTasks(1).get(0);
        if (mRunningTask == null) {
            Log.e(TAG, "failed to get RunningTaskInfo");
            return null;
        }
        return mRunningTask.topActivity.getPackageName();
    }


    /**
     * 打开app
     */
    public void openApp(Context context, String url) {
        // If the app is in front, the url opens straight away. Otherwise the first task whose top
        // activity is this app's is moved to the front before the url opens. If no task's top
        // activity is this app's, the loop ends and nothing is opened.
        if (isFore(context)) {
            startWeb(url);
        } else {
            //获取ActivityManager
            ActivityManager mAm = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            //获得当前运行的task(任务)
            List<ActivityManager.RunningTaskInfo> taskList = mAm.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo rti : taskList) {
                //找到当前应用的task，并启动task的栈顶activity，达到程序切换到前台
                if (rti.topActivity.getPackageName().equals(AppUtils.getAppPackageName())) {
                    mAm.moveTaskToFront(rti.id, 0);
                    startWeb(url);
                    return;
                }
            }
        }
    }

    public void startWeb(String url) {
        // An empty url does nothing. Otherwise a logged-in user gets the web page on the current
        // activity, and a logged-out user has the url saved under PUSH_GET_URL_KEY.
        if (!TextUtils.isEmpty(url)) {
            // Fully qualified because this is the app's own activity stack manager, whose name
            // clashes with android.app.ActivityManager imported above.
            Activity activity = com.leo.sys.manager.ActivityManager.getAppManager().currentActivity();
            if (ARouter.getInstance().navigation(MineUserService.class).isUserLogin()) {
                BaseAgentActivity.startAgentWebActivity(activity, url);
            } else {
                SharePreferenceUtils.save(AppConfig.PUSH_GET_URL_KEY, url);
            }
        }
    }
}
