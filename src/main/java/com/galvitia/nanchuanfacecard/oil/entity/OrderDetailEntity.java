/*
 * Holds a parsed points-order detail: the delivery contact in dispatching, a free note, and one
 * OrdersEntity per ordered product. Gson maps JSON keys onto these field names, so renaming a
 * field breaks parsing unless a SerializedName annotation keeps the key.
 */
package com.galvitia.nanchuanfacecard.oil.entity;

import java.util.List;

/**
 * Parsed from the order_detail response of one points order: who receives it, the note and its items.
 */
public class OrderDetailEntity {

    /**
     * Null when the response has no dispatching object.
     */
    private DispatchingEntity dispatching;
    private String note;
    private List<OrdersEntity> orders;

    public DispatchingEntity getDispatching() {
        return dispatching;
    }

    public String getNote() {
        return note;
    }

    public List<OrdersEntity> getOrders() {
        return orders;
    }

    public static class DispatchingEntity {
        private String consignee;
        private String mobile;
        private String address;

        public String getConsignee() {
            return consignee;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }
    }

    public static class OrdersEntity {
        private String product_id;
        private String product_name;
        private String product_img;
        /**
         * integral, number and price arrive as strings, so any total, such as integral times
         * number, needs parsing first; a missing key leaves the field null.
         */
        private String integral;
        private String number;
        private String price;

        public String getProduct_id() {
            return product_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public String getProduct_img() {
            return product_img;
        }

        public String getIntegral() {
            return integral;
        }

        public String getNumber() {
            return number;
        }

        public String getPrice() {
            return price;
        }
    }
}
