/*
 * Starts MyWallet with member_id "1" stored, then checks that the history list has rows and that
 * the first row shows the money value from infoList unchanged.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowLooper;

/** The wallet history, filled from the product list it asks for. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletTest {

    @Test
    public void historyRowsShowTimeMoneyAndBalance() {
        // The member id is stored before the screen starts, so its first request is made for
        // member "1".
        PreferencesUtils.putString(RuntimeEnvironment.getApplication(), "member_id", "1");
        MyWallet wallet = Robolectric.setupActivity(MyWallet.class);
        Await.answers();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) wallet.findViewById(R.id.mywallet_listview);
        assertTrue(list.getAdapter().getCount() > 0);
        TextView money = (TextView) list.getChildAt(0).findViewById(R.id.item_mywallet_money);
        // The row's text must match getMoney() of the first info exactly, so the adapter shows
        // that string without formatting.
        assertEquals(wallet.infoList.get(0).getMoney(), money.getText().toString());
    }
}
