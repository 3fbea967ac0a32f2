/*
 * Holds the reply listing a member's oil cards; Gson fills the fields from JSON keys of the same
 * names, so the field names must match the server's keys.
 */
package com.galvitia.nanchuanfacecard.oil.entity;

import java.util.List;

/**
 * The member's oil cards.
 */
public class OilCardList {

    private String status;
    private String info;
    private List<DataEntity> data;

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String jyk_id;
        private String jyk_card_code;

        public String getJyk_id() {
            return jyk_id;
        }

        public String getJyk_card_code() {
            return jyk_card_code;
        }
    }
}
