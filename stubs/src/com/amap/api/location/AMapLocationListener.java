/*
 * Stand-in for the AMap location SDK (device location, not rebuilt): receives the fixes.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
