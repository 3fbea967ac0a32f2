package com.galvitia.nanchuanfacecard.oil.util;

import static org.junit.Assert.assertEquals;

import com.galvitia.nanchuanfacecard.oil.entity.AdviertisementEntity;
import com.galvitia.nanchuanfacecard.oil.entity.CateSearch;

import org.junit.Test;

import java.util.List;

public class GsonUtilTest {

    @Test
    public void anArrayAnswerBecomesAListOfTheClass() {
        List<CateSearch> shops = GsonUtil.fromJsonList(
                "[{\"shop_id\":\"1098\",\"name\":\"面馆\"},{\"shop_id\":\"1099\",\"name\":\"茶楼\"}]", CateSearch.class);
        assertEquals(2, shops.size());
        assertEquals("1099", shops.get(1).getShop_id());
    }

    @Test
    public void anObjectAnswerBecomesTheBeanWithItsNestedData() {
        AdviertisementEntity ad = GsonUtil.changeGsonToBean("{\"status\":\"y\",\"info\":\"ok\",\"data\":"
                + "{\"imgurl\":\"http://a.example/x.jpg\",\"link_type\":2,\"show_time\":3}}", AdviertisementEntity.class);
        assertEquals("y", ad.getStatus());
        assertEquals(2, ad.getData().getLink_type());
        assertEquals(3, ad.getData().getShow_time());
    }
}
