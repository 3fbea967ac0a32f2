/*
 * Stand-in for the AMap location SDK (device location, not rebuilt). It reports the location that the setting
 * "amap.location" gives as "latitude,longitude,address" (a system property; by default a point in Nanchuan,
 * Chongqing): each request gets that fix once, on the main thread, unless its listener was removed before.
 * An empty setting reports nothing, as a device that finds no fix.
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

    private final List<AMapLocationListener> listeners = new ArrayList<>();

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        listeners.add(listener);
        final String[] setting = System.getProperty("amap.location", "29.1585,107.0986,重庆市南川区").split(",", 3);
        if (setting.length < 3) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listeners.contains(listener)) {
                    AMapLocation location = new AMapLocation(provider);
                    location.setLatitude(Double.parseDouble(setting[0]));
                    location.setLongitude(Double.parseDouble(setting[1]));
                    Bundle extras = new Bundle();
                    extras.putString("desc", setting[2]);
                    location.setExtras(extras);
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void removeUpdates(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void destory() {
        listeners.clear();
    }
}
