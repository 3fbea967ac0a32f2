/*
 * Holds one page of recharge records as Gson parses it; every record value, the codes included, is
 * a string, so checks against the codes must compare strings, not numbers.
 */
package com.galvitia.nanchuanfacecard.oil.entity;

import java.util.List;

/**
 * One page of a card's recharge records; data.count is the total over all pages.
 */
public class OilRecordEntity {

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
        /**
         * The total across all pages, so it can exceed list.size(); it can be compared with the
         * rows loaded so far to tell whether more pages remain.
         */
        private int count;
        private List<ListEntity> list;

        public int getCount() {
            return count;
        }

        public List<ListEntity> getList() {
            return list;
        }

        /**
         * status 1 untreated, 2 treated, 3 closed; pay_status 1 unpaid, 2 paid; pay_method 1 WeChat, 2 Alipay.
         */
        public static class ListEntity {
            private String status;
            private String pay_status;
            private String pay_method;
            private String money;
            /**
             * The raw time text as received; no date parsing happens here.
             */
            private String addtime;

            public String getStatus() {
                return status;
            }

            public String getPay_status() {
                return pay_status;
            }

            public String getPay_method() {
                return pay_method;
            }

            public String getMoney() {
                return money;
            }

            public String getAddtime() {
                return addtime;
            }
        }
    }
}
