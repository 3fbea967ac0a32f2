/*
 * A plain getter/setter holder for one collected product: its id, name, image, price and rating,
 * all kept as strings.
 */
package com.galvitia.nanchuanfacecard.model;

/**
 * A collected product as the favourites screen shows it; rating holds a number.
 */
public class MyCollectGoodsInfo {

    private String id;
    private String goods_name;
    private String image;
    /**
     * The price stays as text, so it must be parsed before any sum or comparison.
     */
    private String goods_price;
    /**
     * Kept as text even though it holds a number, so a rating bar fed from it must parse it first,
     * and a null or non-numeric value fails that parse.
     */
    private String rating;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
