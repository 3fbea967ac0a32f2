/*
 * A plain getter/setter holder for one nearby shop: its id, name, address, image, phone and
 * bespeakid, all as strings.
 */
package com.galvitia.nanchuanfacecard.model;

/**
 * A shop near the user (trader/nearby).
 */
public class NearByInfo {
    private String id;
    private String name;
    private String address;
    private String img;
    /**
     * The phone stays as text, which keeps the leading zeros and separators that a numeric type
     * would lose.
     */
    private String phone;
    /**
     * bespeakid is a string like the others, so it is null when the answer has no such key.
     */
    private String bespeakid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getBespeakid() {
        return bespeakid;
    }

    public void setBespeakid(String bespeakid) {
        this.bespeakid = bespeakid;
    }
}
