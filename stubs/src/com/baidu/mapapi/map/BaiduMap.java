/*
 * Stand-in for the Baidu Map SDK (map renderer, not rebuilt): the state of one map, its centre and zoom and the
 * overlays put on it.
 */
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private MapStatus status = new MapStatus.Builder().build();
    private final List<OverlayOptions> overlays = new ArrayList<>();

    public void setMyLocationEnabled(boolean enabled) {
    }

    /**
     * Applies the status at once; the SDK animates towards it.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        status = update.status;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    public void addOverlay(OverlayOptions options) {
        overlays.add(options);
    }

    /** The overlays on the map, in the order they were added. */
    public List<OverlayOptions> getOverlays() {
        return overlays;
    }
}
