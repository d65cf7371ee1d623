/*
 * Obtains a device position through Android's LocationManager and keeps the latest longitude and
 * latitude as decimal strings. getLocation must run first, because it assigns lm, which both
 * listeners use. It returns early when GPS is disabled. Otherwise it records the best provider's
 * cached fix, watches GPS status below Android 12, and requests updates from GPS, or from the
 * network provider when the device has no GPS provider. locationListener stores the first fix that
 * arrives and then unregisters both listeners. The status listener only logs, and it throttles
 * satellite counts through the shared lastMillis field.
 */
package com.torbetor.find;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import java.util.Iterator;

public class LoactionUtils {

    private static final String TAG = "Mai==========>";
    private Context context;
    private LocationManager lm;
    private long minTime = 5000;            //扫描最小间隔时间(ms)
    private float minDistance = 0;          //精度最小距离(m)
    /**
     * Starts at 0, so the first satellite-status event after construction always passes the period
     * check and is logged.
     */
    private long lastMillis = 0;            //收到卫星的状态改变时间
    /**
     * Static, so every instance uses the same 5000 ms throttle for satellite logging.
     */
    private static int period = 5000;       //两次统计卫星状态的最小间隔(ms)
    /**
     * Both coordinates stay empty strings until a non-null Location reaches updateView; a null
     * location never clears them.
     */
    private String longitude = "";          //经度
    private String latitude = "";           //纬度

    public LoactionUtils(Context context) {
        this.context = context;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void getLocation() {
        // lm is assigned only here, so listener callbacks depend on this method having run at
        // least once.
        lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean ok = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // With GPS off, nothing is read or registered, and the stored coordinates keep their
        // previous values.
        if (!ok) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            return ;
        }

        Criteria criteria = getCriteria();
        //获取最佳服务对象
        String bestProvider = lm.getBestProvider(criteria,true);
        // enabledOnly=true limits the choice to enabled providers; the cached fix can be null when
        // none exists, and updateView then only logs.
        Location location = lm.getLastKnownLocation(bestProvider);
        updateView(location);

        //监听状态
        // From Android 12 on, GpsStatus listeners throw for an app that targets a later SDK, so the
        // status is watched only before it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) lm.addGpsStatusListener(listener);

        //绑定监听，有4个参数
        //参数1，设备：有GPS_PROVIDER和NETWORK_PROVIDER两种
        //参数2，位置信息更新周期，单位毫秒
        //参数3，位置变化最小距离
        //参数4，监听
        if (lm.getProvider(LocationManager.GPS_PROVIDER) != null) {
            // GPS takes priority, and the network provider is used only when the device has no GPS
            // provider at all; with minTime 5000 and minDistance 0, updates can come about every 5
            // s even without movement.
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, locationListener);
        } else if (lm.getProvider(LocationManager.NETWORK_PROVIDER) != null) {
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, minDistance, locationListener);
        }
    }

    /**
     * Turns the doubles into strings with String.valueOf, e.g. 116.397 becomes "116.397", and logs
     * them; a null location logs "未获取" and changes nothing.
     */
    private void updateView(Location location) {
        if (location != null) {
            longitude = String.valueOf(location.getLongitude());
            latitude = String.valueOf(location.getLatitude());

            Log.e(TAG, String.valueOf(location.getLongitude()));
            Log.e(TAG, String.valueOf(location.getLatitude()));

        } else {
            Log.i(TAG, "未获取");
        }
    }

    //位置监听
    private LocationListener locationListener = new LocationListener() {
        /**
         * 位置信息变化时触发
         */
        public void onLocationChanged(Location location) {
            updateView(location);
            // One fix is kept; both listeners go, so GPS stops and the context is let go.
            lm.removeUpdates(this);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) lm.removeGpsStatusListener(listener);
        }

        /**
         * GPS状态变化时触发
         */
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // Only logs the three known provider states; any other status value falls through
            // silently.
            switch (status) {
                //GPS状态为可见时
                case LocationProvider.AVAILABLE:
                    Log.i(TAG, "当前GPS状态为可见状态");
                    break;
                //GPS状态为服务区外时
                case LocationProvider.OUT_OF_SERVICE:
                    Log.i(TAG, "当前GPS状态为服务区外状态");
                    break;
                //GPS状态为暂停服务时
                case LocationProvider.TEMPORARILY_UNAVAILABLE:
                    Log.i(TAG, "当前GPS状态为暂停服务状态");
                    break;
            }
        }

        /**
         * GPS开启时触发
         */
        public void onProviderEnabled(String provider) {
            // Re-reads the cached fix of the provider that was just enabled; it may be null.
            Location location = lm.getLastKnownLocation(provider);
            updateView(location);
        }

        /**
         * GPS禁用时触发
         */
        public void onProviderDisabled(String provider) {
            // Passing null only logs, so the last stored coordinates survive a disabled provider.
            updateView(null);
        }
    };

    //状态监听
    GpsStatus.Listener listener = new GpsStatus.Listener() {
        public void onGpsStatusChanged(int event) {
            switch (event) {
                //第一次定位
                case GpsStatus.GPS_EVENT_FIRST_FIX:
                    Log.i(TAG, "第一次定位");
                    break;
                //卫星状态改变
                case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                    long now = System.currentTimeMillis();
                    // Strictly greater than period: with lastMillis at 10000, an event at 15000 is
                    // skipped and one at 15001 is logged and becomes the new baseline.
                    if ((now - lastMillis) > period) {
                        lastMillis = now;
                        //获取当前状态
                        GpsStatus gpsStatus = lm.getGpsStatus(null);
                        //获取卫星颗数的默认最大值
                        int maxSatellites = gpsStatus.getMaxSatellites();
                        //创建一个迭代器保存所有卫星
                        Iterator<GpsSatellite> iters = gpsStatus.getSatellites().iterator();
                        int count = 0;
                        // Counts the satellites the iterator yields, and stops once count passes
                        // getMaxSatellites.
                        while (iters.hasNext() && count <= maxSatellites) {
                            iters.next();
                            count++;
                        }
                        Log.i(TAG, "卫星状态改变,搜索到：" + count + "颗卫星");
                    }
                    break;
                //定位启动
                case GpsStatus.GPS_EVENT_STARTED:
                    Log.i(TAG, "定位启动");
                    break;
                //定位结束
                case GpsStatus.GPS_EVENT_STOPPED:
                    Log.i(TAG, "定位结束");
                    break;
            }
        }
    };

    /**
     * 返回查询条件
     */
    private Criteria getCriteria() {
        // Asks for fine accuracy at low power, with no cost and no speed, bearing or altitude;
        // getBestProvider uses this to rank enabled providers.
        Criteria criteria = new Criteria();
        //设置定位精确度 Criteria.ACCURACY_COARSE比较粗略，Criteria.ACCURACY_FINE则比较精细
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        //设置是否要求速度
        criteria.setSpeedRequired(false);
        // 设置是否允许运营商收费
        criteria.setCostAllowed(false);
        //设置是否需要方位信息
        criteria.setBearingRequired(false);
        //设置是否需要海拔信息
        criteria.setAltitudeRequired(false);
        // 设置对电源的需求
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

}
