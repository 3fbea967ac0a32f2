/*
 * Holds a status string, an info string and a cont payload. The payload carries a pingfen string
 * and a list of TotalTagsBean entries, each with tab_iid, num and assess. Every leaf value is a
 * String, so any numeric use of num or pingfen must be parsed by the caller. Any field left unset
 * stays null.
 */
package com.galvitia.nanchuanfacecard.http;

import java.util.List;

public class CommentsTotalTagsResponse {

    public String status;
    public String info;
    public ContBean cont;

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

    public ContBean getCont() {
        return cont;
    }

    public void setCont(ContBean cont) {
        this.cont = cont;
    }

    public static class ContBean {

        public String pingfen;
        /**
         * getTab_arr returns this stored list itself, not a copy, so changes made through the
         * result change this bean. It is null until set.
         */
        public List<TotalTagsBean> tab_arr;

        public String getPingfen() {
            return pingfen;
        }

        public void setPingfen(String pingfen) {
            this.pingfen = pingfen;
        }

        public List<TotalTagsBean> getTab_arr() {
            return tab_arr;
        }

        public void setTab_arr(List<TotalTagsBean> tab_arr) {
            this.tab_arr = tab_arr;
        }
    }

    public static class TotalTagsBean {

        public String tab_iid;
        public String num;
        public String assess;

        public String getTab_iid() {
            return tab_iid;
        }

        public void setTab_iid(String tab_iid) {
            this.tab_iid = tab_iid;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getAssess() {
            return assess;
        }

        public void setAssess(String assess) {
            this.assess = assess;
        }
    }
}
