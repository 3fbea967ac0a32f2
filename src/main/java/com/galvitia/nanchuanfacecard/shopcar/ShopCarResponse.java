/*
 * Holds the cart list answer: one entry per shop with its id, name and products; only the shop
 * list and the product lists have getters.
 */
package com.galvitia.nanchuanfacecard.shopcar;

import java.util.List;

/**
 * 购物车列表 (cart_list): the cart's items grouped by shop.
 */
public class ShopCarResponse {
    public List<ShopBean> cart;

    public List<ShopBean> getCart() {
        return cart;
    }

    public static class ShopBean {
        public String shop_id;
        public String shop_name;
        public List<ProductBean> pro_arr;

        public List<ProductBean> getPro_arr() {
            return pro_arr;
        }
    }
}
