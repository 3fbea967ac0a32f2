/*
 * Cart product row that adds product and shop fields to the list-position data of ShopCarBean.
 * Equality and hashing use only gift_id, goods_id, id and shop_id, so the same product at another
 * quantity or price still counts as equal.
 */
package com.galvitia.nanchuanfacecard.shopcar;

public class ProductBean extends ShopCarBean implements Cloneable {
    public String id;
    public String gift_id;
    public String box_name;
    public String goods_id;
    public String name;
    public String img;
    public String price;
    public String color;
    public String size;
    public int num;
    public String shop_pic;
    public String shop_name;
    public String box_price;
    public String pro_id;
    public int integral;
    public String shop_id;
    public int stock;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProductBean that = (ProductBean) o;

        if (gift_id != null ? !gift_id.equals(that.gift_id) : that.gift_id != null) return false;
        if (goods_id != null ? !goods_id.equals(that.goods_id) : that.goods_id != null)
            return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        // A null field matches only a null field; num, price, stock and the inherited ShopCarBean
        // fields are ignored.
        return shop_id != null ? shop_id.equals(that.shop_id) : that.shop_id == null;

    }

    @Override
    public int hashCode() {
        int result = gift_id != null ? gift_id.hashCode() : 0;
        result = 31 * result + (goods_id != null ? goods_id.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (shop_id != null ? shop_id.hashCode() : 0);
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone makes a shallow field-by-field copy, including the inherited ints; because
        // the class implements Cloneable, it does not actually throw.
        return super.clone();
    }
}
