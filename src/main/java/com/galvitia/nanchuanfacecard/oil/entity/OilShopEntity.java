package com.galvitia.nanchuanfacecard.oil.entity;

/**
 * One goods category of the oil shop: its name and its picture (a drawable resource).
 */
public class OilShopEntity {

    private String name;
    /**
     * An R.drawable id, not a file path or an address.
     */
    private int image;

    public OilShopEntity(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
