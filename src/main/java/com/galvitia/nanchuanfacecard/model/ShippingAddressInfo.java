/*
 * Holds one address as public string fields, most of them without accessors. Being Serializable,
 * it can travel in an Intent extra.
 */
package com.galvitia.nanchuanfacecard.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 收货地址 (a row of address_list; also handed on in intents)
 */
public class ShippingAddressInfo implements Serializable {

    public String id;
    public String name;
    public String mobile;
    public String address;
    /**
     * Gson reads either the key default, which is a Java keyword and so cannot name the field, or
     * the key defaults. When writing, it uses default.
     */
    @SerializedName(value = "default", alternate = "defaults")
    public String defaults;
    /**
     * The coordinates are kept as text and must be parsed before any arithmetic.
     */
    public String addr_lat;
    public String addr_lng;
    public String province;
    public String city;
    public String district;
    public String streetName;
    public String addr_sex;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getDefaults() {
        return defaults;
    }

    public void setDefaults(String defaults) {
        this.defaults = defaults;
    }
}
