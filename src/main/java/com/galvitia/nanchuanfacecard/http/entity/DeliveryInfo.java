/*
 * Builds a delivery record straight from a JSON object, copying four string fields by their exact
 * key names.
 */
package com.galvitia.nanchuanfacecard.http.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收货信息
 * 姓名，电话，时间
 */
public class DeliveryInfo {
    public String deliveryid;//收货人ID
    public String deliveryyqh_time;//收货时间
    public String delivery_name;//收货人姓名
    public String delivery_phone;//收货人电话

    /**
     * JSONObject.getString throws JSONException when a key is absent, so one missing key aborts
     * the whole construction.
     */
    public DeliveryInfo(JSONObject json) throws JSONException {
        deliveryid = json.getString("deliveryid");
        deliveryyqh_time = json.getString("deliveryyqh_time");
        delivery_name = json.getString("delivery_name");
        delivery_phone = json.getString("delivery_phone");
    }
}
