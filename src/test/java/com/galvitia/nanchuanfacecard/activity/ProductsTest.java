/*
 * Tests the shop's product screens under Robolectric. It covers the category grid, the product
 * list with its type list and price sort, classification tiles leading to a commodity list, native
 * products, and three versions of the product page. The helpers start a screen and wait for its
 * answers, click an adapter row and return the intent it started, and read a Product name from an
 * adapter. Cart contents are checked by posting to "/app/cart/cart_list" through ShopCalls, using
 * the same member id that ShopCalls.login set.
 */
package com.galvitia.nanchuanfacecard.activity;

import static com.galvitia.nanchuanfacecard.activity.ShopCalls.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.base.CommodityType;
import com.galvitia.nanchuanfacecard.base.Product;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    /**
     * Runs create, start and resume with the given intent, then waits for the answers. Callers
     * therefore see views already filled with server data.
     */
    private static Activity start(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Await.answers();
        return activity;
    }

    /**
     * performItemClick is given a null view, with the position also used as the row id. The
     * screen's listener must work from the position alone. The result is null if the click started
     * nothing.
     */
    private static Intent click(Activity activity, int grid, int position) {
        AdapterView<?> view = activity.findViewById(grid);
        view.performItemClick(null, position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The cast assumes the adapter holds Product items; any other item type throws a
     * ClassCastException.
     */
    private static String name(Activity activity, int grid, int position) {
        return ((Product) ((AdapterView<?>) activity.findViewById(grid)).getAdapter().getItem(position)).getName();
    }

    @Test
    public void categoriesShowOnceAndOpenTheirProductList() {
        Activity activity = start(ProductsCategoryActivity.class, new Intent().putExtra("hid", "630").putExtra("title", "超市快送"));
        // Two categories are expected after the answers are in. This shows the category list is
        // filled once and not appended to.
        assertEquals(2, ((AdapterView<?>) activity.findViewById(R.id.gv_pca_category)).getCount());
        Intent next = click(activity, R.id.gv_pca_category, 0);
        assertEquals(ProductsListActivity.class.getName(), next.getComponent().getClassName());
        // The first category's id, "631", is passed on as "tid".
        assertEquals("631", next.getStringExtra("tid"));
    }

    @Test
    public void productListShowsTheTypesAndSortsByPrice() {
        CommodityType type = new CommodityType();
        type.set_id("631");
        ArrayList<CommodityType> listtid = new ArrayList<>();
        listtid.add(type);
        Activity activity = start(ProductsListActivity.class, new Intent().putExtra("tid", "631").putExtra("listtid", listtid));
        // The type list shows two rows here, even though "listtid" holds one entry, and tid 631
        // gives two products.
        assertEquals(2, ((AdapterView<?>) activity.findViewById(R.id.lv_plc_type)).getCount());
        assertEquals(2, ((AdapterView<?>) activity.findViewById(R.id.content_view_plc)).getCount());
        // The first price tap puts "手剥巴旦木 250g" first, and the second tap puts "南川山核桃 500g" first.
        // Their prices elsewhere in this file are ¥19.90 and ¥38.00, so the first tap sorts
        // cheapest first and the second reverses the order.
        activity.findViewById(R.id.tv_plc_price).performClick();
        Await.answers();
        assertEquals("手剥巴旦木 250g", name(activity, R.id.content_view_plc, 0));
        activity.findViewById(R.id.tv_plc_price).performClick();
        Await.answers();
        assertEquals("南川山核桃 500g", name(activity, R.id.content_view_plc, 0));

        ((AdapterView<?>) activity.findViewById(R.id.lv_plc_type)).performItemClick(null, 1, 1);
        Await.answers();
        assertEquals("金佛山苦荞饼干", name(activity, R.id.content_view_plc, 0));
        assertEquals("4153", click(activity, R.id.content_view_plc, 0).getStringExtra("pid"));
    }

    @Test
    public void classificationTilesOpenTheCommodityList() {
        Activity activity = start(ShoppingClassificationActivity.class, new Intent().putExtra("hid", "700"));
        assertEquals("苹果梨", name(activity, R.id.content_view_scfa, 0));
        Intent next = click(activity, R.id.content_view_scfa, 0);
        assertEquals("7011", next.getStringExtra("tid"));

        // The commodity list is started with the very intent the tile click produced, so it gets
        // tid "7011" from that click.
        Activity list = start(ShoppingCommodityListActivity.class, next);
        assertEquals("金佛山高山苹果 5斤", name(list, R.id.gv_scla_category, 0));
        assertEquals("4155", click(list, R.id.gv_scla_category, 0).getStringExtra("pid"));
    }

    @Test
    public void twoSortsTappedBeforeAnAnswerShowEachProductOnce() {
        // Both sort taps on each screen are sent before any answer is handled. The counts below, 1
        // and 2, match a single answer, so a later answer must replace the list and not add to it.
        Activity list = start(ShoppingCommodityListActivity.class, new Intent().putExtra("tid", "7011"));
        list.findViewById(R.id.tv_scla_price).performClick();
        list.findViewById(R.id.tv_scla_sales).performClick();
        Activity natives = start(NativeProductsActivity.class, new Intent().putExtra("hid", "826"));
        natives.findViewById(R.id.tv_npa_price).performClick();
        natives.findViewById(R.id.tv_npa_sales).performClick();
        Await.answers();
        assertEquals(1, ((AdapterView<?>) list.findViewById(R.id.gv_scla_category)).getCount());
        assertEquals(2, ((AdapterView<?>) natives.findViewById(R.id.gv_npa_product)).getCount());
    }

    @Test
    public void nativeProductsOpenTheProduct() {
        Activity activity = start(NativeProductsActivity.class, new Intent().putExtra("hid", "826"));
        assertEquals(2, ((AdapterView<?>) activity.findViewById(R.id.gv_npa_product)).getCount());
        assertEquals("4157", click(activity, R.id.gv_npa_product, 0).getStringExtra("pid"));
    }

    /**
     * menuWindow is set only after the product answer is handled. The tests click inside its
     * content view, so they must wait for it to exist.
     */
    private static ProductDetailsActivity2 product(Intent intent) {
        ProductDetailsActivity2 activity = (ProductDetailsActivity2) start(ProductDetailsActivity2.class, intent);
        Await.until(() -> activity.menuWindow != null);
        return activity;
    }

    @Test
    public void productPageAddsTheChosenCountToTheCart() {
        login("p1");
        ProductDetailsActivity2 activity = product(new Intent().putExtra("pid", "4151"));
        assertEquals("南川山核桃 500g", ((TextView) activity.findViewById(R.id.tv_pda2_name)).getText().toString());
        assertEquals("¥38.00", ((TextView) activity.findViewById(R.id.tv_pda2_price)).getText().toString());
        assertEquals("8.4折", ((TextView) activity.findViewById(R.id.tv_pda2_discount)).getText().toString());

        activity.findViewById(R.id.tv_pda2_addshoppingcart).performClick();
        // One tap on the plus control raises the chosen count from its start to the 2 that is read
        // back from the cart.
        activity.menuWindow.getContentView().findViewById(R.id.tv_csc_jia).performClick();
        activity.menuWindow.getContentView().findViewById(R.id.btn_csc_shoppingcar).performClick();
        Await.answers();
        assertEquals("加入购物车成功", ShadowToast.getTextOfLatestToast());
        // Type "1" is the ordinary cart. The path reads the first shop's first product and its
        // "num".
        assertEquals(2, ShopCalls.post("/app/cart/cart_list", "member_id", "p1", "type", "1").optJSONArray("cart")
                .optJSONObject(0).optJSONArray("pro_arr").optJSONObject(0).optInt("num"));

        // For an ordinary product, the cart icon opens N_ShoppingCarActivity. The points test
        // below expects ShoppingCartActivity2 instead.
        activity.findViewById(R.id.rl_pda2_shoppingcart).performClick();
        assertEquals(N_ShoppingCarActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.shop_info).performClick();
        assertEquals("201", shadowOf(activity).getNextStartedActivity().getStringExtra("mid"));
    }

    @Test
    public void productPageAsksForALoginWithoutAMember() {
        // This test calls no login, so no member id is stored. The cart tap must then show an
        // alert dialog instead of opening a cart.
        ProductDetailsActivity2 activity = product(new Intent().putExtra("pid", "4152"));
        activity.findViewById(R.id.rl_pda2_shoppingcart).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void pointsProductGoesToThePointsCart() {
        login("p2");
        // Here "payfor" is passed as an int. ProductDetailsActivity3 below gets it as a string, so
        // each screen reads its own type.
        ProductDetailsActivity2 activity = product(new Intent().putExtra("pid", "4157").putExtra("payfor", 3));
        assertEquals("积分：480", ((TextView) activity.findViewById(R.id.tv_pda2_price)).getText().toString());
        activity.findViewById(R.id.tv_pda2_addshoppingcart).performClick();
        activity.menuWindow.getContentView().findViewById(R.id.btn_csc_shoppingcar).performClick();
        Await.answers();
        // A product with payfor 3 lands in the type "2" cart, the points cart, as one entry.
        assertEquals(1, ShopCalls.post("/app/cart/cart_list", "member_id", "p2", "type", "2").optJSONArray("cart").length());
        activity.findViewById(R.id.rl_pda2_shoppingcart).performClick();
        assertEquals(ShoppingCartActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void flashSaleGoesToThePreOrder() {
        login("1");
        // The sale window runs from one hour ago to one hour ahead (3600000 ms each way), so the
        // current time falls inside it. Five items are still left.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Product sale = new Product();
        sale.setTimestart(format.format(new Date(System.currentTimeMillis() - 3600000)));
        sale.setTimeend(format.format(new Date(System.currentTimeMillis() + 3600000)));
        sale.setRemainTime(3600000L);
        sale.setNum(5);
        ProductDetailsActivity2 activity = product(new Intent().putExtra("pid", "4152").putExtra("payfor", 2).putExtra("product", sale));
        assertEquals("马上抢", ((TextView) activity.findViewById(R.id.tv_pda2_addshoppingcart)).getText().toString());
        activity.findViewById(R.id.tv_pda2_addshoppingcart).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NPreOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("order_type"));
        // The pre-order gets "info" as JSON text, which must name goods_id 4152.
        assertTrue(next.getStringExtra("info").contains("\"goods_id\":\"4152\""));
    }

    @Test
    public void thirdProductPageAddsThePlainCountToTheCart() {
        login("p3");
        ProductDetailsActivity3 activity = (ProductDetailsActivity3) start(ProductDetailsActivity3.class,
                new Intent().putExtra("pid", "4152").putExtra("payfor", "1"));
        // On this page menuWindow appears without tapping add-to-cart, so the test clicks inside
        // it straight away.
        Await.until(() -> activity.menuWindow != null);
        activity.menuWindow.getContentView().findViewById(R.id.tv_csc_jia).performClick();
        activity.menuWindow.getContentView().findViewById(R.id.btn_csc_shoppingcar).performClick();
        Await.answers();
        assertEquals(2, ShopCalls.post("/app/cart/cart_list", "member_id", "p3", "type", "1").optJSONArray("cart")
                .optJSONObject(0).optJSONArray("pro_arr").optJSONObject(0).optInt("num"));
    }

    @Test
    public void oldProductPageShowsTheProductAndMoreComments() {
        Activity activity = start(ProductDetailsActivity.class, new Intent().putExtra("pid", "4152"));
        // This page's name is checked only when non-empty, so the test waits on that text rather
        // than on the answers alone.
        Await.until(() -> ((TextView) activity.findViewById(R.id.tv_pda_name)).getText().length() > 0);
        assertEquals("手剥巴旦木 250g", ((TextView) activity.findViewById(R.id.tv_pda_name)).getText().toString());
        assertEquals("¥19.90", ((TextView) activity.findViewById(R.id.tv_pda_price)).getText().toString());
        activity.findViewById(R.id.tv_pda_commentmore).performClick();
        // After "more comments" is tapped, ll_pda_main is expected to hold 10 child views.
        assertEquals(10, ((ViewGroup) activity.findViewById(R.id.ll_pda_main)).getChildCount());
    }

    @Test
    public void oldProductPageOfAnUnknownProductShowsTheServersWordAndNoSpecs() {
        // For the unknown pid 9999 the toast shows the server's message. The spec tap then creates
        // no menuWindow.
        ProductDetailsActivity activity = (ProductDetailsActivity) start(ProductDetailsActivity.class, new Intent().putExtra("pid", "9999"));
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ll_pda_choice).performClick();
        assertNull(activity.menuWindow);
    }
}
