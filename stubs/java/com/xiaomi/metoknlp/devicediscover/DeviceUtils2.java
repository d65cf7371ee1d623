/*
 * STAND-IN (stubs/): part of the device-discovery piece of an outside push SDK, which cannot be had.
 * Device facts read on this device: serial, network hardware addresses, and the keys that name this
 * device and its Wi-Fi peer in the device list.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.content.Context;
import android.os.Build;

import java.net.NetworkInterface;

class DeviceUtils2 {

    static String getSerial(Context context) {
        return Build.SERIAL;
    }

    /** type 1: the wired (LAN) interface, 2: the Wi-Fi interface; null when the device has none. */
    static String getAddress(Context context, int type) {
        try {
            NetworkInterface nif = NetworkInterface.getByName(type == 2 ? "wlan0" : "eth0");
            byte[] mac = nif == null ? null : nif.getHardwareAddress();
            if (mac == null) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    static String getPrimaryKey(Context context) {
        return NetUtils.getGateway();
    }

    static String getSelfKey(Context context) {
        return NetUtils.getLocalIp();
    }
}
