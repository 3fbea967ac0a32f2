/*
 * A plain getter/setter holder for one collected store: its id, name, image, popularity and
 * rating, all kept as strings.
 */
package com.galvitia.nanchuanfacecard.model;

/**
 * A collected store as the favourites screen shows it; rating holds a number.
 */
public class MyCollecStoreInfo {

    private String id;
    private String store_name;
    private String image;
    private String popularity;
    /**
     * Kept as text even though it holds a number, so a rating bar fed from it must parse it first,
     * and a null or non-numeric value will fail that parse.
     */
    private String rating;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPopularity() {
        return popularity;
    }

    public void setPopularity(String popularity) {
        this.popularity = popularity;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }
}
