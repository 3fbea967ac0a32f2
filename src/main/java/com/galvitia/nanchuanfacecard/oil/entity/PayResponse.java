/*
 * Holds the server's reply to a new recharge order; a single DataEntity carries the fields of both
 * payment methods, and Gson leaves null every field the reply omits.
 */
package com.galvitia.nanchuanfacecard.oil.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of a new recharge order: the Alipay order fields, or the WeChat pay request fields.
 */
public class PayResponse {

    private String status;
    private String info;
    private DataEntity data;

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String subject;
        private String body;
        /**
         * Kept as the string received; no unit conversion happens here.
         */
        private String total_fee;
        private String out_trade_no;
        private String notify_url;
        private String appid;
        private String partnerid;
        private String prepayid;
        /**
         * package is a Java keyword and cannot name a field, so the value lives in packageX and
         * this annotation maps the JSON key package onto it.
         */
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getSubject() {
            return subject;
        }

        public String getBody() {
            return body;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public String getOut_trade_no() {
            return out_trade_no;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
