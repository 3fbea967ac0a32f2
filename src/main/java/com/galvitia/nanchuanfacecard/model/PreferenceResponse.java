/*
 * Holds the status flag and a list of dishes; each dish carries its own fields together with those
 * of its shop (id, name, picture).
 */
package com.galvitia.nanchuanfacecard.model;

import java.util.List;

/**
 * The special dishes answer (pro_special_list): each dish with its shop.
 */
public class PreferenceResponse {
    private String status;
    private List<PreferenceBean> cont;

    public String getStatus() {
        return status;
    }

    public List<PreferenceBean> getCont() {
        return cont;
    }

    public static class PreferenceBean {
        public String shop_id;
        public String shop_picture;
        public String shop_name;
        public String picture;
        public String name;
        public String sales_num;
        /**
         * sales_num and price are text and need parsing before any arithmetic.
         */
        public String price;
        private String goods_id;

        public String getGoods_id() {
            return goods_id;
        }
    }
}
