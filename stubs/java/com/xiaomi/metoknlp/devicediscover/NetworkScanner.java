/*
 * STAND-IN (stubs/): part of the device-discovery piece of an outside push SDK, which cannot be had.
 * The LAN scan: a plain stand-in that scans nothing (no traffic to any other address) and reports at
 * once that the scan is done, with what it was given.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.content.Context;
import android.os.Handler;

class NetworkScanner {
    static final int SCAN_DONE = 1;

    static void scan(Context context, Handler handler, int arg) {
        handler.sendMessage(handler.obtainMessage(SCAN_DONE, arg, 0));
    }
}
