/*
 * Builds a tap-to-open notification on the fixed "push_message" channel and posts it through the
 * system NotificationManager, registering that channel first on Android O and later.
 */
package com.belvivan.common.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotiUtil {

    private static final String CHANNEL_ID = "push_message";

    /**
     * Posts a notification that opens intent when tapped and then goes away. Each call posts a new
     * one, so several messages stay listed.
     */
    public static void createNotification(Context context, String title, String content, PendingIntent intent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from Android O on; creating the same channel id on every call
            // does no harm because the system keeps the channel it already has.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息通知",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Uses the app's own launcher icon, and falls back to the platform chat icon when the app
        // declares none and the value is 0.
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(intent)
                .setAutoCancel(true);
        // The id is the current time in milliseconds cut down to its low 32 bits, so it can be
        // negative.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
