/*
 * Mirrors the start-image response that AdviertisementActivity parses from JSON and caches in
 * preferences. The activity shows the advertisement only when status equals "y", and then reads
 * everything else from the nested data object, which it checks for null first.
 */
package com.galvitia.nanchuanfacecard.oil.entity;

public class AdviertisementEntity {

    /**
     * status : y
     * info :
     */

    private String status;
    private String info;
    private DataEntity data;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Display settings for one advertisement: imgurl is loaded into the image view, and show_time
     * is in seconds, multiplied by 1000 into a delay, so 5 closes the screen after 5000 ms.
     */
    public static class DataEntity {
        /**
         * link_type : 0
         * link_id : 0
         * bespeak_id : 0
         * show_time : 5
         */

        private String imgurl;
        /**
         * Selects the screen opened on an image tap: 1, 2 and 3 each map to a different activity
         * in initIntent, and any other value opens nothing.
         */
        private int link_type;
        private int link_id;
        private int bespeak_id;
        private int show_time;

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public void setLink_type(int link_type) {
            this.link_type = link_type;
        }

        public void setLink_id(int link_id) {
            this.link_id = link_id;
        }

        public void setBespeak_id(int bespeak_id) {
            this.bespeak_id = bespeak_id;
        }

        public void setShow_time(int show_time) {
            this.show_time = show_time;
        }

        public String getImgurl() {
            return imgurl;
        }

        public int getLink_type() {
            return link_type;
        }

        public int getLink_id() {
            return link_id;
        }

        public int getBespeak_id() {
            return bespeak_id;
        }

        public int getShow_time() {
            return show_time;
        }
    }
}
