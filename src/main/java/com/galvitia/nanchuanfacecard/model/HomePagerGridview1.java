package com.galvitia.nanchuanfacecard.model;

/**
 * One goods cell of a home photo wall: name, prices (numeric text) and picture name. HomePagerGridview2 to 8 are
 * the same cell for the other walls.
 */
public class HomePagerGridview1 {
    private String good_name;
    /**
     * The prices are numeric text, so parse them before comparing. There are no setters, so
     * nothing in this class writes the fields.
     */
    private String before_price;
    private String after_price;
    private String image;

    public String getGood_name() {
        return good_name;
    }

    public String getBefore_price() {
        return before_price;
    }

    public String getAfter_price() {
        return after_price;
    }

    public String getImage() {
        return image;
    }
}
