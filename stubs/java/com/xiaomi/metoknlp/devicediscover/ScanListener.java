/*
 * STAND-IN (stubs/): part of the device-discovery piece of an outside push SDK, which cannot be had.
 * Starts the discovery when a network comes up.
 */
package com.xiaomi.metoknlp.devicediscover;

class ScanListener {
    private final DeviceDiscoverManager manager;

    ScanListener(DeviceDiscoverManager manager) {
        this.manager = manager;
    }

    void onNetworkConnected() {
        synchronized (manager.lock) {
            if (manager.state == 0) {
                manager.advanceState();
            }
        }
    }
}
