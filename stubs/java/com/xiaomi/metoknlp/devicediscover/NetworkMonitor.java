/*
 * STAND-IN (stubs/): part of the device-discovery piece of an outside push SDK, which cannot be had.
 * Watches connectivity changes and tells its listener when a network is connected.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetworkMonitor {
    private final Context context;
    private ScanListener listener;
    private boolean paused;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            if (!paused && listener != null && info != null && info.isConnected()) {
                listener.onNetworkConnected();
            }
        }
    };

    NetworkMonitor(Context context) {
        this.context = context;
    }

    void setListener(ScanListener listener) {
        this.listener = listener;
    }

    void start() {
        paused = false;
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    void pause() {
        paused = true;
    }

    void stop() {
        context.unregisterReceiver(receiver);
    }

    void destroy() {
        listener = null;
    }
}
