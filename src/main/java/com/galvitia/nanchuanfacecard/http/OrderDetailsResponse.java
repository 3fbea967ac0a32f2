/*
 * Holds the reply for one order: status and info strings plus an OrderInfoBean. That bean carries
 * the order's header fields, a list of PaystatusInfoBean entries, a list of ProArrBean items and
 * an optional ComplaintsInfoBean. Only the nested beans implement Serializable, so an
 * OrderInfoBean with its lists and complaint record can be serialized while the outer response
 * cannot. Each accessor reads or writes its field directly, with no checks or copies. Most fields
 * are public, so code may bypass the accessors, and unset fields stay null for objects and 0 for
 * primitives.
 */
package com.galvitia.nanchuanfacecard.http;

import java.io.Serializable;
import java.util.List;

/**
 * Does not implement Serializable, so Java serialization of this wrapper throws
 * NotSerializableException; pass order_info instead, whose type does implement it.
 */
public class OrderDetailsResponse {

    public String status;
    public String info;
    /**
     * Null until set, so callers must check it before reading any order field.
     */
    public OrderInfoBean order_info;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Returns the stored bean itself, so setter calls on the result change this response.
     */
    public OrderInfoBean getOrder_info() {
        return order_info;
    }

    public void setOrder_info(OrderInfoBean order_info) {
        this.order_info = order_info;
    }

    /**
     * Java serialization writes every non-transient field, including the two lists and
     * complaints_info, so each of their element types must stay Serializable. No serialVersionUID
     * is declared, so the JVM derives one from the class shape; adding, removing or retyping a
     * field makes instances written earlier fail to read back.
     */
    public static class OrderInfoBean implements Serializable{

        public String order_id;
        public String code;
        public String number;
        public String memberid;
        public String membername;
        public String memberaddress;
        public String shop_addre;
        public String membermobile;
        public String ordertime;
        public String shopid;
        public String shopname;
        public String shoptel;
        public String paytype;
        public String paystatus;
        public String pickstatus;
        public String orderstatus;
        /**
         * These four fields are typed Object, so they take whatever a caller sets: a String, a
         * number or null. Check the runtime type with instanceof before casting, or a
         * ClassCastException follows.
         */
        public Object deliveryid;
        public Object deliveryyqh_time;
        public Object delivery_name;
        public Object delivery_phone;
        /**
         * These values mix types. yunfei, shop_price, fw_price and shop_offers_price are Strings
         * that need parsing before arithmetic; Float.parseFloat throws NumberFormatException on
         * text like "abc" and NullPointerException on null. box_price, yh_price and totalprice are
         * already floats.
         */
        public String yunfei;
        public float box_price;
        public float yh_price;
        public String shop_price;
        public String yhsm;
        /**
         * A float keeps about seven significant digits: setting 12345.67f stores 12345.669921875,
         * so round to two decimals for display and avoid exact equality tests.
         */
        public float totalprice;
        public String note;
        public String totalintegral;
        public String issent;
        public String pstime;
        public String ordertype;
        /**
         * Both lists are null until set and may also be empty, so code that iterates them must
         * handle both cases.
         */
        public List<PaystatusInfoBean> paystatus_info;
        public List<ProArrBean> pro_arr;
        public String shop_logo;
        public String consumer_hotline;
        public String fw_price;
        public String shop_offers_price;
        public String comment_states;
        /**
         * Primitive longs default to 0 when never set, so a 0 here cannot be told apart from a
         * missing value.
         */
        public long dq_time;
        public long expire_date;
        /**
         * Starts as "0" rather than null, so a bean built without calling setTs_status still
         * reports that value.
         */
        public String ts_status = "0";
        /**
         * The only private field of this bean, reachable only through its accessors. Its type is
         * the sibling nested class declared directly in OrderDetailsResponse, not one inside
         * OrderInfoBean.
         */
        private ComplaintsInfoBean complaints_info;
        /**
         * Explicitly 0, the same as the int default. It has no getter or setter, so code must use
         * the public field directly.
         */
        public int local_time = 0;

        public ComplaintsInfoBean getComplaints_info() {
            return complaints_info;
        }

        /**
         * Accepts null; getComplaints_info then returns null and serialization writes null for
         * this field.
         */
        public void setComplaints_info(ComplaintsInfoBean complaints_info) {
            this.complaints_info = complaints_info;
        }

        public String getTs_status() {
            return ts_status;
        }

        public void setTs_status(String ts_status) {
            this.ts_status = ts_status;
        }

        public long getExpire_date() {
            return expire_date;
        }

        public void setExpire_date(long expire_date) {
            this.expire_date = expire_date;
        }

        public long getDq_time() {
            return dq_time;
        }

        public void setDq_time(long dq_time) {
            this.dq_time = dq_time;
        }

        public String getComment_states() {
            return comment_states;
        }

        public void setComment_states(String comment_states) {
            this.comment_states = comment_states;
        }

        public String getMemberid() {
            return memberid;
        }

        public void setMemberid(String memberid) {
            this.memberid = memberid;
        }

        public String getTotalintegral() {
            return totalintegral;
        }

        public void setTotalintegral(String totalintegral) {
            this.totalintegral = totalintegral;
        }

        public float getTotalprice() {
            return totalprice;
        }

        public void setTotalprice(float totalprice) {
            this.totalprice = totalprice;
        }

        public String getMembername() {
            return membername;
        }

        public void setMembername(String membername) {
            this.membername = membername;
        }

        public String getMemberaddress() {
            return memberaddress;
        }

        public void setMemberaddress(String memberaddress) {
            this.memberaddress = memberaddress;
        }

        public String getShop_addre() {
            return shop_addre;
        }

        public void setShop_addre(String shop_addre) {
            this.shop_addre = shop_addre;
        }

        public String getMembermobile() {
            return membermobile;
        }

        public void setMembermobile(String membermobile) {
            this.membermobile = membermobile;
        }

        public String getOrdertime() {
            return ordertime;
        }

        public void setOrdertime(String ordertime) {
            this.ordertime = ordertime;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getIssent() {
            return issent;
        }

        public void setIssent(String issent) {
            this.issent = issent;
        }

        public String getPstime() {
            return pstime;
        }

        public void setPstime(String pstime) {
            this.pstime = pstime;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getOrdertype() {
            return ordertype;
        }

        public void setOrdertype(String ordertype) {
            this.ordertype = ordertype;
        }

        public String getShopid() {
            return shopid;
        }

        public void setShopid(String shopid) {
            this.shopid = shopid;
        }

        public String getShopname() {
            return shopname;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public String getShoptel() {
            return shoptel;
        }

        public void setShoptel(String shoptel) {
            this.shoptel = shoptel;
        }

        public String getPaytype() {
            return paytype;
        }

        public void setPaytype(String paytype) {
            this.paytype = paytype;
        }

        public String getPaystatus() {
            return paystatus;
        }

        public void setPaystatus(String paystatus) {
            this.paystatus = paystatus;
        }

        public String getPickstatus() {
            return pickstatus;
        }

        public void setPickstatus(String pickstatus) {
            this.pickstatus = pickstatus;
        }

        public String getOrderstatus() {
            return orderstatus;
        }

        public void setOrderstatus(String orderstatus) {
            this.orderstatus = orderstatus;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public Object getDeliveryid() {
            return deliveryid;
        }

        public void setDeliveryid(Object deliveryid) {
            this.deliveryid = deliveryid;
        }

        public Object getDeliveryyqh_time() {
            return deliveryyqh_time;
        }

        public void setDeliveryyqh_time(Object deliveryyqh_time) {
            this.deliveryyqh_time = deliveryyqh_time;
        }

        public Object getDelivery_name() {
            return delivery_name;
        }

        public void setDelivery_name(Object delivery_name) {
            this.delivery_name = delivery_name;
        }

        public Object getDelivery_phone() {
            return delivery_phone;
        }

        public void setDelivery_phone(Object delivery_phone) {
            this.delivery_phone = delivery_phone;
        }

        public String getYunfei() {
            return yunfei;
        }

        public void setYunfei(String yunfei) {
            this.yunfei = yunfei;
        }

        public float getBox_price() {
            return box_price;
        }

        public void setBox_price(float box_price) {
            this.box_price = box_price;
        }

        public float getYh_price() {
            return yh_price;
        }

        public void setYh_price(float yh_price) {
            this.yh_price = yh_price;
        }

        public String getYhsm() {
            return yhsm;
        }

        public void setYhsm(String yhsm) {
            this.yhsm = yhsm;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getShop_offers_price() {
            return shop_offers_price;
        }

        public String getConsumer_hotline() {
            return consumer_hotline;
        }

        public void setConsumer_hotline(String consumer_hotline) {
            this.consumer_hotline = consumer_hotline;
        }

        public void setShop_offers_price(String shop_offers_price) {
            this.shop_offers_price = shop_offers_price;
        }

        public String getFw_price() {
            return fw_price;
        }

        public void setFw_price(String fw_price) {
            this.fw_price = fw_price;
        }

        public String getShop_price() {
            return shop_price;
        }

        public void setShop_price(String shop_price) {
            this.shop_price = shop_price;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing entries through the
         * result changes this bean.
         */
        public List<PaystatusInfoBean> getPaystatus_info() {
            return paystatus_info;
        }

        public void setPaystatus_info(List<PaystatusInfoBean> paystatus_info) {
            this.paystatus_info = paystatus_info;
        }

        public List<ProArrBean> getPro_arr() {
            return pro_arr;
        }

        /**
         * Stores the caller's list reference without copying it, so later changes the caller makes
         * to that list show up here too.
         */
        public void setPro_arr(List<ProArrBean> pro_arr) {
            this.pro_arr = pro_arr;
        }

        /**
         * Static nested and Serializable, so instances can sit in paystatus_info and be written
         * along with the enclosing order.
         */
        public static class PaystatusInfoBean implements Serializable{

            public int zt;
            public String zt_name;
            public String time;

            public int getZt() {
                return zt;
            }

            public void setZt(int zt) {
                this.zt = zt;
            }

            public String getZt_name() {
                return zt_name;
            }

            public void setZt_name(String zt_name) {
                this.zt_name = zt_name;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }

        /**
         * One entry of pro_arr. Its number is an int that defaults to 0, unlike the String number
         * field of OrderInfoBean, so the two must not be confused when reading.
         */
        public static class ProArrBean implements Serializable{

            public String product_id;
            public String product_name;
            /**
             * price is a String, so a line total needs parsing first: price "2.50" with number 3
             * gives 2.5 × 3 = 7.5.
             */
            public String price;
            public String product_img;
            public int number;

            public String getProduct_name() {
                return product_name;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getProduct_img() {
                return product_img;
            }

            public void setProduct_img(String product_img) {
                this.product_img = product_img;
            }

            public String getProduct_id() {
                return product_id;
            }

            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public int getNumber() {
                return number;
            }

            public void setNumber(int number) {
                this.number = number;
            }
        }
    }

    /**
     * Declared directly under OrderDetailsResponse but used as the type of
     * OrderInfoBean.complaints_info. It must implement Serializable because that field is not
     * transient and is written with the order.
     */
    public static class ComplaintsInfoBean implements Serializable{
        /**
         * All fields are private, unlike the other beans, so code outside this class must go
         * through the getters and setters.
         */
        private String c_type;
        private String i_time;
        private String opinion;
        private String refund_amount;
        private Object sm;
        private String u_time;
        private String zt;
        private String zt_txt;

        public String getC_type() {
            return c_type;
        }

        public void setC_type(String c_type) {
            this.c_type = c_type;
        }

        public String getOpinion() {
            return opinion;
        }

        public void setOpinion(String opinion) {
            this.opinion = opinion;
        }

        public String getZt() {
            return zt;
        }

        public void setZt(String zt) {
            this.zt = zt;
        }

        public String getRefund_amount() {
            return refund_amount;
        }

        public void setRefund_amount(String refund_amount) {
            this.refund_amount = refund_amount;
        }

        public Object getSm() {
            return sm;
        }

        public void setSm(Object sm) {
            this.sm = sm;
        }

        public String getI_time() {
            return i_time;
        }

        public void setI_time(String i_time) {
            this.i_time = i_time;
        }

        public String getU_time() {
            return u_time;
        }

        public void setU_time(String u_time) {
            this.u_time = u_time;
        }

        public String getZt_txt() {
            return zt_txt;
        }

        public void setZt_txt(String zt_txt) {
            this.zt_txt = zt_txt;
        }
    }
}
