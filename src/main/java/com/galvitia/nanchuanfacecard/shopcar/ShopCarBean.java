/*
 * Base list model for cart rows: shop price ints plus section and position bookkeeping, which
 * ProductBean inherits.
 */
package com.galvitia.nanchuanfacecard.shopcar;

public class ShopCarBean {
    public int shop_price;
    public int shop_price_yf;

    // 该值用于标明该Item属于Section还是普通Item
    // 1:Section 0:普通Item
    public int isSection;
    // Section在列表中的位置，注意这个值只用于Section，普通Item用不到
    public int sectionPosition;
    // Item在列表中的位置
    public int listPosition;
}
