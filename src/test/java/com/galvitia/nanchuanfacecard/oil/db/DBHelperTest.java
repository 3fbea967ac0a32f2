package com.galvitia.nanchuanfacecard.oil.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

/** FaceCardApplication.getDaoSession creates the oil tables; rows go in and come back through DBHelper. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    @Test
    public void rowsAreWrittenAndReadBack() {
        DBHelper helper = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        helper.clearHistory();
        assertFalse(helper.isSaved("火锅"));
        helper.addSearchHistoryTable(new SearchHistory(null, "火锅", new Date(1000)));
        helper.addSearchHistoryTable(new SearchHistory(null, "奶茶", new Date(2000)));
        assertTrue(helper.isSaved("火锅"));
        List<SearchHistory> histories = helper.getSearchHistoryList();
        assertEquals("奶茶", histories.get(0).getKeyword());
        assertEquals(new Date(1000), histories.get(1).getDate());

        ProductDb product = new ProductDb();
        product.setGoods_id("g" + System.nanoTime());
        product.setNum(2);
        helper.addProduct(product);
        ProductDb more = new ProductDb();
        more.setGoods_id(product.getGoods_id());
        more.setNum(3);
        assertEquals(0, helper.addProduct(more));
        assertEquals(5, helper.getProduct(product.getGoods_id()).getNum());

        Inspection inspection = new Inspection();
        inspection.setUser_id("u1");
        inspection.setInspectDate("2024-05-01");
        inspection.setLatitude(29.15);
        helper.addInspection(inspection);
        assertEquals(Double.valueOf(29.15), helper.getInspection("u1", "2024-05-01").getLatitude());
    }
}
