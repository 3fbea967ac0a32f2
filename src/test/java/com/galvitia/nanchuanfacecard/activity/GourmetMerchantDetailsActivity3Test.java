/*
 * Exercises the food shop screen, GourmetMerchantDetailsActivity3, built with the shop id and
 * flags as extras. Views are found by their text through withText, and a dish row's plus button is
 * reached two parents above its name label. Choosing dishes updates a count and a total, and
 * checkout starts DiningWayActivity with the amount, goods id and dish JSON. An empty basket or a
 * closed shop stops checkout with a toast. The comment tab shows tags, and clicking one filters
 * the comment list.
 */
package com.galvitia.nanchuanfacecard.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.Await;
import com.galvitia.nanchuanfacecard.model.CommentsResponse;
import com.galvitia.nanchuanfacecard.view.TextGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The food shop screen: its dish menu, the chosen dishes and checkout, and its comments. */
@RunWith(RobolectricTestRunner.class)
public class GourmetMerchantDetailsActivity3Test {

    /**
     * The chosen dishes live in the static cacheCarProduct, which outlives one activity, so it is
     * cleared before each build to keep earlier choices out of the count and total.
     */
    private GourmetMerchantDetailsActivity3 open(Intent intent) {
        GourmetMerchantDetailsActivity3.cacheCarProduct.clear();
        // setClass points the caller's Intent at this screen, so tests only need to add extras.
        GourmetMerchantDetailsActivity3 shop = Robolectric.buildActivity(GourmetMerchantDetailsActivity3.class,
                intent.setClass(RuntimeEnvironment.getApplication(), GourmetMerchantDetailsActivity3.class)).setup().get();
        Await.answers();
        Await.answers();
        return shop;
    }

    /**
     * Searches depth-first, in pre-order, for the first TextView whose text equals the given
     * string exactly. It returns null when nothing matches, so callers that chain on the result
     * fail with a NullPointerException.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The loop condition checks for ViewGroup on every pass, so a leaf view that does not
        // match falls through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String text(GourmetMerchantDetailsActivity3 shop, int id) {
        return ((TextView) shop.findViewById(id)).getText().toString();
    }

    @Test
    public void choosesDishesAndChecksOutToTheDiningWay() {
        GourmetMerchantDetailsActivity3 shop = open(new Intent().putExtra("mid", "11").putExtra("closeFlag", 1));
        assertEquals("川味小馆", text(shop, R.id.head2_title));
        // The name label sits two levels below the row, so two getParent calls reach the row that
        // holds the plus button.
        View rice = (View) withText(shop.findViewById(R.id.stickyListView), "米饭").getParent().getParent();
        rice.findViewById(R.id.tv_dbli_jia).performClick();
        rice.findViewById(R.id.tv_dbli_jia).performClick();
        Await.answers();
        // Two clicks on the plus button give 2 portions; at 2.0 each the total is ¥4.00.
        assertEquals("已选 2 份", text(shop, R.id.tv_gmd_count));
        assertEquals("¥4.00", text(shop, R.id.tv_gmd_total));

        shop.findViewById(R.id.tv_gmd_buy).performClick();
        Intent next = shadowOf(shop).getNextStartedActivity();
        assertEquals(DiningWayActivity.class.getName(), next.getComponent().getClassName());
        // The amount goes on as a double, while the goods id and the dish JSON with "num":2 go as
        // strings.
        assertEquals(4.0, next.getDoubleExtra("paymoney", 0), 0.001);
        assertEquals("1104", next.getStringExtra("goodsid"));
        assertTrue(next.getStringExtra("dishstr").contains("\"num\":2"));
    }

    @Test
    public void sideListJumpsToACategoryUnderItsOwnHeader() {
        GourmetMerchantDetailsActivity3 shop = open(new Intent().putExtra("mid", "11"));
        // 热卤 and 热菜 begin alike, yet 热菜 starts under its own header
        ListView categories = ((View) shop.findViewById(R.id.stickyListView).getParent()).findViewById(R.id.floatListView);
        // Position 2 of the side list is 热菜; it is clicked by position alone, with no view.
        assertEquals("热菜", categories.getAdapter().getItem(2));
        categories.performItemClick(null, 2, 0);
        // 100 ms of main-looper time lets the scroll to the category run before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        ListView dishes = (ListView) ((ViewGroup) shop.findViewById(R.id.stickyListView)).getChildAt(0);
        // getChildAt counts only visible rows, so adapter position 2 is shifted by the first
        // visible position to find its child view.
        ViewGroup firstHot = (ViewGroup) dishes.getChildAt(2 - dishes.getFirstVisiblePosition());
        // A row that starts a category has two children, the header and the dish, and the header's
        // first text shows the category name.
        assertEquals(2, firstHot.getChildCount());
        assertEquals("热菜", ((TextView) ((ViewGroup) firstHot.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void buyingASpecialDishChoosesIt() {
        GourmetMerchantDetailsActivity3 shop = open(new Intent().putExtra("mid", "11")
                .putExtra("selectproduct", "1101").putExtra("isBuy", true));
        // With selectproduct "1101" and isBuy true, the screen adds that dish once when it opens,
        // giving a count of 1 and ¥28.00.
        assertEquals("已选 1 份", text(shop, R.id.tv_gmd_count));
        assertEquals("¥28.00", text(shop, R.id.tv_gmd_total));
    }

    @Test
    public void closedShopTakesNoOrderAndEmptyBasketNoCheckout() {
        GourmetMerchantDetailsActivity3 shop = open(new Intent().putExtra("mid", "13").putExtra("closeFlag", 0));
        // The empty basket is checked before the shop state, so the first click only shows the
        // choose-first prompt.
        shop.findViewById(R.id.tv_gmd_buy).performClick();
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());

        View row = (View) withText(shop.findViewById(R.id.stickyListView), "羊肉串").getParent().getParent();
        row.findViewById(R.id.tv_dbli_jia).performClick();
        Await.answers();
        shop.findViewById(R.id.tv_gmd_buy).performClick();
        // With a dish chosen, closeFlag 0 on shop 13 blocks checkout, and no activity starts.
        assertEquals("商家休息中，暂不接单", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(shop).getNextStartedActivity());
    }

    @Test
    public void commentsFilterByTag() {
        GourmetMerchantDetailsActivity3 shop = open(new Intent().putExtra("mid", "11"));
        // Opening the comment tab loads the comments, after which the tab label carries the score
        // in brackets.
        shop.findViewById(R.id.shop_part_2).performClick();
        Await.answers();
        assertEquals("评价 (4.6)", text(shop, R.id.shop_part_2));
        TextGroup tags = shop.findViewById(R.id.comment_tags_content);
        assertEquals("全部", ((TextView) tags.getChildAt(0)).getText().toString());
        ListView comments = ((View) tags.getParent()).findViewById(R.id.floatListView);
        // The "全部" tag lists all 3 comments. Each tag label carries its count in brackets, and
        // "送餐快(1)" narrows the list to its 1 comment.
        assertEquals(3, comments.getAdapter().getCount());

        withText(tags, "送餐快(1)").performClick();
        Await.answers();
        assertEquals(1, comments.getAdapter().getCount());
        assertEquals("宫保鸡丁很地道，下次还点", ((CommentsResponse.ContBean) comments.getAdapter().getItem(0)).comments);
    }
}
