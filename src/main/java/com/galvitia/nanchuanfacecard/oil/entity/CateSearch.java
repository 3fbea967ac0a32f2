/*
 * Holds one shop returned by the keyword search. CateSearchDetailActivity turns the response array
 * into a list of these and hands it to CateSearchAdapter. Every field is a plain string with a
 * setter and a getter, and nothing here checks or converts a value.
 */
package com.galvitia.nanchuanfacecard.oil.entity;

public class CateSearch {

    /**
     * shop_id : 1098
     * telphone :
     * open_time : 09:00
     * stop_time : 22:30
     */

    private String shop_id;
    private String name;
    private String telphone;
    private String address;
    private String picture;
    private String summary;
    /**
     * Opening and closing times stay raw strings, and this class does no time parsing or
     * validation.
     */
    private String open_time;
    private String stop_time;

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setOpen_time(String open_time) {
        this.open_time = open_time;
    }

    public void setStop_time(String stop_time) {
        this.stop_time = stop_time;
    }

    /**
     * Passed unchanged as the "mid" extra when a result row is tapped in CateSearchDetailActivity.
     */
    public String getShop_id() {
        return shop_id;
    }

    public String getName() {
        return name;
    }

    public String getTelphone() {
        return telphone;
    }

    public String getAddress() {
        return address;
    }

    public String getPicture() {
        return picture;
    }

    public String getSummary() {
        return summary;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getStop_time() {
        return stop_time;
    }
}
