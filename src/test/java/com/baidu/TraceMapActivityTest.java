/*
 * Robolectric test of TraceMapActivity for a delivery that has ended. The intent gives the
 * address, a last state of 5, start and end times in Unix seconds, an id and a position. The map
 * should end up with three overlays, one track polyline and two markers, centred on the given
 * latitude.
 */
package com.baidu;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.galvitia.nanchuanfacecard.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TraceMapActivityTest {

    @Test
    public void drawsTheCouriersTrackOfAFinishedDeliveryAndMarksTheAddress() {
        // Times are in seconds, so the delivery span runs from about 92 minutes ago to about 78
        // minutes ago.
        int now = (int) (System.currentTimeMillis() / 1000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TraceMapActivity.class)
                .putExtra("address", "重庆市南川区东城街道南城大道18号").putExtra("lastState", 5)
                .putExtra("startTime", now - 5500).putExtra("endTime", now - 4700)
                .putExtra("d_id", "12").putExtra("lo", 107.099).putExtra("la", 29.1571);
        BaiduMap map = Robolectric.buildActivity(TraceMapActivity.class, intent).setup().get().mapView.getMap();
        // The track and markers appear asynchronously, so the test polls the main looper until
        // exactly three overlays exist.
        Await.until(() -> map.getOverlays().size() == 3);

        assertEquals(29.1571, map.getMapStatus().target.latitude, 1e-9);
        PolylineOptions track = null;
        LatLng address = null;
        for (Object overlay : map.getOverlays()) {
            if (overlay instanceof PolylineOptions) {
                track = (PolylineOptions) overlay;
            } else if (((MarkerOptions) overlay).getPosition() != map.getMapStatus().target) {
                address = ((MarkerOptions) overlay).getPosition();
            }
        }
        // only the two points reported within the delivery's time span, newest first
        List<LatLng> points = track.getPoints();
        assertEquals(2, points.size());
        assertEquals(107.092, points.get(0).longitude, 1e-9);
        assertEquals(29.1642, points.get(1).latitude, 1e-9);
        assertEquals(107.0990, address.longitude, 1e-9);
    }
}
