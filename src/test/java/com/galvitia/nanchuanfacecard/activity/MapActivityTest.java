/*
 * Opens MapActivity with an "address" extra and reads back the Baidu map's status and overlays.
 * For an address it can resolve, the map centres on the point and adds a marker. For one it
 * cannot, it adds no marker and shows a toast.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    /**
     * The idle after setup lets the posted geocoding result reach the map before the test reads
     * it.
     */
    private MapActivity open(String address) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("address", address);
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void marksTheShopAddressAndCentresOnIt() {
        BaiduMap map = open("重庆市南川区东城街道南城大道18号").mapView.getMap();
        // The known address resolves to 29.1571, 107.0990 at zoom 14. The first overlay's marker
        // sits on the same target, and the 1e-9 tolerance makes these exact comparisons.
        assertEquals(29.1571, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(107.0990, map.getMapStatus().target.longitude, 1e-9);
        assertEquals(14f, map.getMapStatus().zoom, 0f);
        assertEquals(map.getMapStatus().target, ((MarkerOptions) map.getOverlays().get(0)).getPosition());
    }

    @Test
    public void anAddressTheGeocoderDoesNotKnowIsReported() {
        // An address that cannot be resolved leaves no overlays and shows the "地址解析错误" toast.
        assertTrue(open("重庆市南川区不存在路1号").mapView.getMap().getOverlays().isEmpty());
        assertEquals("地址解析错误", ShadowToast.getTextOfLatestToast());
    }
}
