/*
 * Sets member_id in preferences, opens DiscountCoupon and checks the loaded coupon rows. The first
 * row's text is amount then name, and the empty-state view is hidden.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The member's coupons, as the stand-in keeps them. */
@RunWith(RobolectricTestRunner.class)
public class DiscountCouponTest {

    @Test
    public void listsTheMembersCoupons() {
        // The member id must be stored before the activity starts, because the coupon request is
        // made during setup.
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "member_id", "1");
        DiscountCoupon screen = Robolectric.setupActivity(DiscountCoupon.class);
        Await.answers();

        ListView coupons = screen.findViewById(R.id.lv_dc_coupons);
        assertEquals(2, coupons.getAdapter().getCount());
        View row = coupons.getAdapter().getView(0, null, coupons);
        assertEquals("¥5  美食通用券", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.tv_dc_empty).getVisibility());
    }
}
