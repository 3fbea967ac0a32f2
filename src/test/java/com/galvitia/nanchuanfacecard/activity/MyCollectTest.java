/*
 * Exercises the MyCollect favourites screen by reading its Goods_list, Store_list and
 * pull-to-refresh fields directly. The goods tab loads three items, and load more adds none. A
 * tile opens ProductDetailsActivity with the item's id as "pid", and the delete button removes the
 * item after a confirm. The second radio loads the stores tab.
 */
package com.galvitia.nanchuanfacecard.activity;

import static com.galvitia.nanchuanfacecard.activity.RegisterActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.widget.GridView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.model.MyCollectGoodsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Favourites: goods and stores tabs, load more, a tile opens its product, delete. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectTest {

    @Test
    public void tabsLoadOpenAndDelete() {
        // Window focus is reported after setup. Then the answers and a main-looper idle run, so
        // the goods grid has its tiles.
        MyCollect collect = Robolectric.buildActivity(MyCollect.class).setup().windowFocusChanged(true).get();
        Await.answers();
        ShadowLooper.idleMainLooper();
        assertEquals(3, collect.Goods_list.size());
        // Load more is called straight on the listener. The list stays at 3, so that answer adds
        // no goods.
        collect.prlistener_goods.onLoadMore(collect.prl_goods);
        Await.answers();
        assertEquals(3, collect.Goods_list.size());

        GridView goods = (GridView) collect.findViewById(R.id.mycollect_listView1);
        // Tapping tile 1 starts ProductDetailsActivity whose "pid" equals the id of Goods_list
        // item 1.
        goods.performItemClick(goods.getChildAt(1), 1, 1);
        assertEquals(collect.Goods_list.get(1).getId(), next(collect, ProductDetailsActivity.class).getStringExtra("pid"));

        // The item is kept before deletion so that it can be looked for afterwards with contains
        // (which uses equals).
        MyCollectGoodsInfo deleted = collect.Goods_list.get(1);
        // The delete button inside tile 1 opens a confirm dialog. Its positive button, the idle
        // and the answers bring the list from 3 down to 2.
        goods.getChildAt(1).findViewById(R.id.mycollect_goods_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Await.answers();
        assertEquals(2, collect.Goods_list.size());
        assertFalse(collect.Goods_list.contains(deleted));

        // The second radio loads the stores. The first child of the store refresh layout then
        // reads "刷新成功".
        collect.findViewById(R.id.mycollect_radiobutton2).performClick();
        Await.answers();
        ShadowLooper.idleMainLooper();
        assertEquals(3, collect.Store_list.size());
        assertEquals("刷新成功", ((TextView) collect.prl_store.getChildAt(0)).getText().toString());
        GridView stores = (GridView) collect.findViewById(R.id.mycollect_listView2);
        stores.performItemClick(stores.getChildAt(0), 0, 0);
        assertEquals(collect.Store_list.get(0).getId(), next(collect, ProductDetailsActivity.class).getStringExtra("pid"));
    }
}
