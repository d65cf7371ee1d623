/*
 * STAND-IN (stubs/): part of the device-discovery piece of an outside push SDK, which cannot be had.
 * Its configuration: the piece is on, and its server is named by the setting metoknlp.base.url
 * (a system property; no trailing slash), which the tests and the start point at this machine.
 */
package com.xiaomi.metoknlp;

public class MetoknlpConfig {
    private static final MetoknlpConfig INSTANCE = new MetoknlpConfig();

    public static MetoknlpConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return true;
    }

    public String getBaseUrl() {
        return System.getProperty("metoknlp.base.url", "https://metoknlp.example");
    }
}
