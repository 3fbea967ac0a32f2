/*
 * Robolectric tests of MapAddressActivity's place search. The list opens with nearby places.
 * Searching for a named place and tapping the result returns it to the caller. An address that
 * cannot be found is reported with a toast.
 */
package com.addrssmap;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.galvitia.fd.nanchuanfacecard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MapAddressActivityTest {

    @Test
    public void searchedPlaceGoesBackWithItsAddressParts() {
        Activity activity = Robolectric.setupActivity(MapAddressActivity.class);
        // Runs the queued main-thread work so the nearby-place results reach the list before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.map_address_list);
        // the places around the device's location, nearest first
        assertEquals("南川大酒店\n重庆市南川区东城街道南城大道18号", list.getAdapter().getItem(0));

        ((android.widget.EditText) activity.findViewById(R.id.map_address_search)).setText("保利影院");
        activity.findViewById(R.id.map_address_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the first row of the search results chooses that place and ends the screen with
        // it as the result.
        shadowOf(list).performItemClick(0);

        // The result has code 10001, the chosen PoiInfo under poiinfo, and a newparams map of
        // address parts. In that map, district, street name and latitude are all strings.
        assertEquals(10001, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        HashMap<?, ?> newparams = (HashMap<?, ?>) data.getSerializableExtra("newparams");
        PoiInfo poi = data.getParcelableExtra("poiinfo");
        assertEquals("保利影院", poi.name);
        assertEquals("重庆市南川区西城街道北固大道66号", poi.address);
        assertEquals("南川区", newparams.get("district"));
        assertEquals("北固大道", newparams.get("streetName"));
        assertEquals("29.1642", newparams.get("addr_lat"));
    }

    @Test
    public void anUnknownAddressIsReported() {
        Activity activity = Robolectric.setupActivity(MapAddressActivity.class);
        ((android.widget.EditText) activity.findViewById(R.id.map_address_search)).setText("火星路1号");
        activity.findViewById(R.id.map_address_go).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This toast is the only sign the test checks for a search that found nothing.
        assertEquals("未找到该地址", ShadowToast.getTextOfLatestToast());
    }
}
