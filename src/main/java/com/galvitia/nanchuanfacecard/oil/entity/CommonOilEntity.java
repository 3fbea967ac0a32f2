package com.galvitia.nanchuanfacecard.oil.entity;

/**
 * A plain reply of the oil-card server: status "y" is success, info is the message to show.
 */
public class CommonOilEntity {

    /**
     * There are no setters; a JSON parser fills these by key name, null when absent.
     */
    private String status;
    private String info;

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }
}
