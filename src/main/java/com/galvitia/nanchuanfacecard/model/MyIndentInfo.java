/*
 * A plain holder for one order row, with a getter and setter for each field except
 * pay_status_Name, which has only a setter. Every value, including price, count and number, is
 * kept as text.
 */
package com.galvitia.nanchuanfacecard.model;

/**
 * 订单 (a row of the order lists)
 */
public class MyIndentInfo {

    private String id;
    private String time;
    /**
     * goods_price, count and num are text, so totals such as price times count need parsing first,
     * and a null or empty value fails that parse.
     */
    private String goods_price;
    private String count;
    private String num;
    /**
     * pay_status_Name can only be written from outside this class; the status that can be read
     * back is pay_status.
     */
    private String pay_status_Name;
    private String pay_status;
    private String shopName;
    private String shop_logo;
    private String integarl;
    /**
     * ts_status is kept as text like pay_status, so compare it with equals rather than ==.
     */
    private String ts_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPay_status_Name(String pay_status_Name) {
        this.pay_status_Name = pay_status_Name;
    }

    public String getPay_status() {
        return pay_status;
    }

    public void setPay_status(String pay_status) {
        this.pay_status = pay_status;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShop_logo() {
        return shop_logo;
    }

    public void setShop_logo(String shop_logo) {
        this.shop_logo = shop_logo;
    }

    public String getIntegarl() {
        return integarl;
    }

    public void setIntegarl(String integarl) {
        this.integarl = integarl;
    }

    public String getTs_status() {
        return ts_status;
    }

    public void setTs_status(String ts_status) {
        this.ts_status = ts_status;
    }
}
