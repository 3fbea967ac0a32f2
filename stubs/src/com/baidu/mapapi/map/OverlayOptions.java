/*
 * Stand-in for the Baidu Map SDK (map renderer, not rebuilt): what one overlay on the map shows.
 */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
