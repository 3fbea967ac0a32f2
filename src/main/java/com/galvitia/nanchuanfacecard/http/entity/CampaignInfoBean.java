/*
 * Holds three String values for one campaign entry, each reached through a getter and setter pair
 * and left null until set; nothing here validates or converts them.
 */
package com.galvitia.nanchuanfacecard.http.entity;

/**
 * 商户所参与的活动信息
 */
public class CampaignInfoBean {
    private String shopid;
    private String typ;
    private String conddesc;

    public String getShopid() {
        return shopid;
    }

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getTyp() {
        return typ;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }

    public String getConddesc() {
        return conddesc;
    }

    public void setConddesc(String conddesc) {
        this.conddesc = conddesc;
    }
}
