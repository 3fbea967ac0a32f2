/*
 * Requests location updates from the AMap location proxy as soon as it is built. On the first
 * non-null AMap fix it stops the updates, destroys the proxy and passes the longitude and latitude
 * to the callback as decimal text.
 */
package com.galvitia.nanchuanfacecard.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;

/**
 * Locates the device once through the AMap location service and hands the fix to the callback.
 */
public class Cloation implements AMapLocationListener {

	public interface CurrentLoactionCallBack {
		/** jd = longitude, wd = latitude. */
		void onGetCurrentloation(String jd, String wd);
	}

	private final CurrentLoactionCallBack callBack;
	private LocationManagerProxy locationManager;

	public Cloation(Context context, CurrentLoactionCallBack callBack) {
		this.callBack = callBack;
		locationManager = LocationManagerProxy.getInstance(context);
		// The updates arrive at most every 2000 ms or every 10 m.
		locationManager.requestLocationUpdates("lbs", 2000, 10, this);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null && locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destory();
			// With the proxy cleared, any later fix fails the check above, so the callback runs at
			// most once.
			locationManager = null;
			callBack.onGetCurrentloation("" + location.getLongitude(), "" + location.getLatitude());
		}
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
