/*
 * Drives FavorableActivity through its three views in one test. The flash-sale grid comes first,
 * then picking a kind from the popup list hides it and shows the preferential shops. The radio
 * buttons then switch between preferential shops and time-limited buys. Each step waits for its
 * load, then checks which containers are visible, the grid counts and the intent a tapped item
 * starts.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The promotions screen: flash sale first, then preferential shops and time-limited buys. */
@RunWith(RobolectricTestRunner.class)
public class FavorableActivityTest {

    @Test
    public void flashSaleThenPreferentialShopsAndTimeLimitedBuys() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavorableActivity.class).putExtra("title", "秒杀专区");
        FavorableActivity screen = Robolectric.buildActivity(FavorableActivity.class, intent).setup().get();
        Await.answers();
        assertEquals("秒杀专区", ((TextView) screen.findViewById(R.id.tv_fa_title)).getText().toString());
        GridView seckill = screen.findViewById(R.id.content_view_seckill);
        assertEquals(2, seckill.getAdapter().getCount());
        // getChildAt works here because setup has laid out the grid. Child 0 is a sale that is
        // running and child 1 one that is still waiting.
        View running = seckill.getChildAt(0), waiting = seckill.getChildAt(1);
        assertEquals("进行中：", ((TextView) running.findViewById(R.id.tv_tili_timezt)).getText().toString());
        assertEquals("等待中：", ((TextView) waiting.findViewById(R.id.tv_tili_timezt)).getText().toString());
        seckill.performItemClick(running, 0, 0);
        Intent product = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailsActivity2.class.getName(), product.getComponent().getClassName());
        assertEquals("4201", product.getStringExtra("pid"));
        // A flash-sale item opens ProductDetailsActivity2 with payfor 2.
        assertEquals(2, product.getIntExtra("payfor", 0));

        screen.findViewById(R.id.rl_mf_xsth).performClick();
        ListView kinds = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvGroup);
        // Choosing kind 1 from the popup hides the flash-sale section and loads 4 preferential
        // shops.
        kinds.performItemClick(null, 1, 1);
        Await.answers();
        assertEquals(View.GONE, screen.findViewById(R.id.ll_mf_seckill).getVisibility());
        GridView shops = screen.findViewById(R.id.content_view_prebusiness);
        assertEquals(4, shops.getAdapter().getCount());
        shops.performItemClick(null, 0, 0);
        Intent ktv = shadowOf(screen).getNextStartedActivity();
        assertEquals(EntertainmentKTV.class.getName(), ktv.getComponent().getClassName());
        assertEquals("961", ktv.getStringExtra("bespeakid"));

        screen.findViewById(R.id.rb_mf_timebuying).performClick();
        Await.answers();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_mf_timebuying).getVisibility());
        // Switching to time-limited buys shows their section and hides the preferential refresh
        // view.
        assertEquals(View.GONE, screen.findViewById(R.id.refresh_view_prebusiness).getVisibility());
        assertEquals(1, ((GridView) screen.findViewById(R.id.content_view_timebuying)).getAdapter().getCount());
        screen.findViewById(R.id.rb_mf_prebusiness).performClick();
        // Switching back shows the preferential shops again, and the flash sale stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_mf_seckill).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.refresh_view_prebusiness).getVisibility());
    }
}
