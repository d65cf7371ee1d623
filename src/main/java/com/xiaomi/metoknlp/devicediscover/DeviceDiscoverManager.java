/*
 * Runs a one-way, five-step sequence (state 0 to 4) that gathers device and network details into a
 * shared ReportRequest. It then delivers that report as JSON to the context. init starts a
 * NetworkMonitor with a ScanListener built from this manager. Each advanceState call moves one
 * step: it records device info and starts a scan, then resumes, then requests the real IP, then
 * cancels that task and sends the result. No step runs while the config is disabled.
 */
package com.xiaomi.metoknlp.devicediscover;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.xiaomi.metoknlp.MetoknlpConfig;
import com.xiaomi.metoknlp.ResultCallback;
import com.xiaomi.metoknlp.common.DeviceIdProvider;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceDiscoverManager {
    private Context context;
    private ScanListener listener;

    private NetworkMonitor monitor;

    Object lock = new Object();

    /**
     * Only rises from 0 to 4; at 4 further advanceState calls do nothing.
     */
    int state = 0;

    ReportRequest reporter;

    Handler handler;

    RealIpTask realIpTask;

    private static String baseUrl;

    private static DeviceDiscoverManager instance;

    /**
     * Builds the shared instance on first call; the public constructor still allows separate
     * instances.
     */
    public static DeviceDiscoverManager getInstance() {
        if (instance == null) {
            instance = new DeviceDiscoverManager();
        }
        return instance;
    }

    public DeviceDiscoverManager() {
        reporter = new ReportRequest();
        handler = new MessageHandler(this);
    }

    /**
     * The context is later cast to ResultCallback in sendResult, so it must implement that
     * interface or delivery throws ClassCastException.
     */
    public void init(Context context) {
        this.context = context;
        listener = new ScanListener(this);
        monitor = new NetworkMonitor(context);
        monitor.start();
        monitor.setListener(listener);
    }

    /**
     * A second call finds monitor null and only clears the listener.
     */
    public void release() {
        if (monitor != null) {
            monitor.stop();
            monitor.destroy();
            monitor = null;
        }
        listener = null;
    }


    /**
     * When disabled the call returns without changing state, so the step can be retried later.
     */
    void advanceState() {
        if (!MetoknlpConfig.getInstance().isEnabled()) {
            return;
        }
        switch (state) {
            case 0:
                state = 1;
                // 上报设备信息
                reportDeviceInfo();
                if (reporter != null) {
                    // 开始扫描
                    startScanning();
                }
                break;
            case 1:
                state = 2;
                // resume calls advanceState again, so reaching state 2 runs straight on to state 3
                // and starts the real-IP task in the same call.
                resume();
                break;
            case 2:
                state = 3;
                // 获取真实IP
                requestRealIp();
                break;
            case 3:
                state = 4;
                // realIpTask was created on entry to state 3, so it is non-null here unless state
                // was changed elsewhere.
                realIpTask.cancel(true);
                realIpTask = null;
                // 表示完成，给用户返回数据
                sendResult();
                break;
            case 4:
                break;
        }
    }

    public void pause() {
        if (monitor != null) {
            monitor.pause();
        }
    }

    private void resume() {
        advanceState();
    }

    @SuppressWarnings("unchecked")
    private void reportIpMap(HashMap maps) {
        // The primary key's value is stored separately, and this device's own key is removed.
        // State advances only if other entries remain; for example, a map holding just the self
        // key ends empty and the state stays put.
        if (maps == null) return;
        String primaryKey = DeviceUtils2.getPrimaryKey(context);
        if (reporter != null) {
            if (primaryKey != null) {
                reporter.setPrimaryKey(primaryKey);
                if (maps.containsKey(primaryKey)) {
                    reporter.setPrimaryValue((String) maps.get(primaryKey));
                }
            }
        }
        String selfKey = DeviceUtils2.getSelfKey(context);
        if (selfKey != null) {
            if (maps.containsKey(selfKey)) {
                maps.remove(selfKey);
            }
        }
        if (reporter != null && maps.size() > 0) {
            reporter.setDeviceList(new ArrayList(maps.values()));
            advanceState();
        }
    }

    private void startScanning() {
        NetworkScanner.scan(context, handler, 0);
    }

    private void reportDeviceInfo() {
        String sn = DeviceUtils2.getSerial(context);//sn
        String wifiAddress = DeviceUtils2.getAddress(context, 2);//wifiAddress
        String lanAddress = DeviceUtils2.getAddress(context, 1);//lanAddress
        // If any of the three values is null, no device fields are set, but advanceState still
        // goes on to scanning.
        if (sn != null && wifiAddress != null && lanAddress != null) {
            if (reporter != null) {
                reporter.setModel(Build.MODEL)//deviceName
                        .setDeviceId(DeviceIdProvider.getDeviceId())
                        .setSerial(sn)//sn
                        .setWifiAddress(wifiAddress)//wifiAddress
                        .setLanAddress(lanAddress)//lanAddress
                        .setGateway(NetUtils.getGateway())//gateway
                        .setLocalIp(NetUtils.getLocalIp());//localIp
            }
        }
    }

    private void sendResult() {
        // Guards delivery so a report is built only in the final state.
        if (state == 4) {
            if (reporter != null) {
                String msg = reporter.buildReport().toJson().toString();
                ((ResultCallback) context).onResult(msg);
            }
        }
    }

    private void requestRealIp() {
        realIpTask = new RealIpTask(this);
        // Re-read on every request, so the next real-IP lookup uses the current configured base
        // URL.
        baseUrl = MetoknlpConfig.getInstance().getBaseUrl();
        String uri = "/api/v2/realip";
        realIpTask.execute(baseUrl + uri);
    }
}
