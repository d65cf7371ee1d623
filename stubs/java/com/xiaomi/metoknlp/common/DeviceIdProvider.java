/*
 * STAND-IN (stubs/): part of the device-discovery piece of an outside push SDK, which cannot be had.
 * A device id: one random id for the life of the process.
 */
package com.xiaomi.metoknlp.common;

import java.util.UUID;

public class DeviceIdProvider {
    private static final String ID = UUID.randomUUID().toString();

    public static String getDeviceId() {
        return ID;
    }
}
