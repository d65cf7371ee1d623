/*
 * STAND-IN (stubs/): part of the device-discovery piece of an outside push SDK, which cannot be had.
 * The callback the host's context implements to receive the finished report (JSON).
 */
package com.xiaomi.metoknlp;

public interface ResultCallback {
    void onResult(String result);
}
