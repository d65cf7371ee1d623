/*
 * STAND-IN (stubs/): part of the device-discovery piece of an outside push SDK, which cannot be had.
 * The report the discovery builds: device facts, the devices seen and the public address, as JSON.
 */
package com.xiaomi.metoknlp.devicediscover;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReportRequest {
    private final JSONObject json = new JSONObject();

    ReportRequest setModel(String v) {
        return put("model", v);
    }

    ReportRequest setDeviceId(String v) {
        return put("deviceId", v);
    }

    ReportRequest setSerial(String v) {
        return put("serial", v);
    }

    ReportRequest setWifiAddress(String v) {
        return put("wifiAddress", v);
    }

    ReportRequest setLanAddress(String v) {
        return put("lanAddress", v);
    }

    ReportRequest setGateway(String v) {
        return put("gateway", v);
    }

    ReportRequest setLocalIp(String v) {
        return put("localIp", v);
    }

    ReportRequest setRealIp(String v) {
        return put("realIp", v);
    }

    void setPrimaryKey(String v) {
        put("primaryKey", v);
    }

    void setPrimaryValue(String v) {
        put("primaryValue", v);
    }

    void setDeviceList(ArrayList<?> devices) {
        try {
            json.put("devices", new JSONArray(devices));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    ReportRequest buildReport() {
        return this;
    }

    JSONObject toJson() {
        return json;
    }

    private ReportRequest put(String key, String value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }
}
