package com.xiaomi.metoknlp.devicediscover;

import static org.junit.Assert.assertEquals;

import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.belvivan.TestSupport;
import com.xiaomi.metoknlp.ResultCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceDiscoverManagerTest {

    /**
     * Serves as both the Context given to init and the ResultCallback; the test waits for onResult
     * to fill result.
     */
    static class Host extends ContextWrapper implements ResultCallback {
        String result;

        Host() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public void onResult(String result) {
            this.result = result;
        }
    }

    @Test
    public void networkChangeRunsReportScanAndRealIpToTheCallback() throws Exception {
        String root = TestSupport.server().root();
        // The base URL is the server root without its last character.
        System.setProperty("metoknlp.base.url", root.substring(0, root.length() - 1));
        Host host = new Host();
        DeviceDiscoverManager manager = new DeviceDiscoverManager();
        manager.init(host);

        host.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestSupport.await("the discovery result", () -> host.result != null);

        assertEquals(4, manager.state);
        assertEquals("127.0.0.1", new JSONObject(host.result).getString("realIp"));
        manager.release();
    }
}
