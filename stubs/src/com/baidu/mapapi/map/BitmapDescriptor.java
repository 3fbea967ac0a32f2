/*
 * Stand-in for the Baidu Map SDK (map renderer, not rebuilt): a marker image.
 */
package com.baidu.mapapi.map;

public class BitmapDescriptor {
}
