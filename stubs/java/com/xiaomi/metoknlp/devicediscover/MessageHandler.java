/*
 * STAND-IN (stubs/): part of the device-discovery piece of an outside push SDK, which cannot be had.
 * Moves the discovery on when the scan is done.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MessageHandler extends Handler {
    private final DeviceDiscoverManager manager;

    MessageHandler(DeviceDiscoverManager manager) {
        super(Looper.getMainLooper());
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == NetworkScanner.SCAN_DONE) {
            synchronized (manager.lock) {
                manager.advanceState();
            }
        }
    }
}
