/*
 * A read-only holder that exposes just the courier list; other keys in the answer have no field
 * here.
 */
package com.galvitia.nanchuanfacecard.http;

import com.galvitia.nanchuanfacecard.http.entity.CourierBean;

import java.util.List;

/**
 * The couriers of a shop: {"status":"y","info":..,"cont":[CourierBean]}.
 */
public class CourierResponse {

    private List<CourierBean> cont;

    public List<CourierBean> getCont() {
        return cont;
    }
}
