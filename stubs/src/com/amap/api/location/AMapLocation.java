/*
 * Stand-in for the AMap location SDK (device location, not rebuilt): a fix, with its address as the "desc" extra.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(String provider) {
        super(provider);
    }
}
