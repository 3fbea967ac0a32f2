/*
 * Stand-in for the Baidu Map SDK (map renderer, not rebuilt): makes marker images.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {

    /**
     * Ignores the resource; the SDK loads that image.
     */
    public static BitmapDescriptor fromResource(int resource) {
        return new BitmapDescriptor();
    }
}
