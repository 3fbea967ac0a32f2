/*
 * Starts the reservation services screen under Robolectric, clicks one service tile and checks
 * that it starts MerchantListActivity with that tile's title and hid extras.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galvitia.fd.nanchuanfacecard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReservationServiceActivityTest {

    @Test
    public void aServiceTileOpensItsMerchants() {
        Activity services = Robolectric.setupActivity(ReservationServiceActivity.class);
        services.findViewById(R.id.img_rsa_gx).performClick();
        // getNextStartedActivity returns the oldest recorded start not yet read, which here is the
        // intent the tile click fired; it is null if the click started nothing.
        Intent merchants = shadowOf(services).getNextStartedActivity();
        assertEquals(MerchantListActivity.class.getName(), merchants.getComponent().getClassName());
        assertEquals("干洗", merchants.getStringExtra("title"));
        assertEquals("964", merchants.getStringExtra("hid"));
    }
}
