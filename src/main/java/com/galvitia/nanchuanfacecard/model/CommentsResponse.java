/*
 * Holds the status flag and the comment list; each comment carries its text, its time and a
 * business rating kept as a string.
 */
package com.galvitia.nanchuanfacecard.model;

import java.util.List;

/**
 * A shop's comments (shop_comment_list); time is in epoch seconds.
 */
public class CommentsResponse {
    public String status;
    private List<ContBean> cont;

    public List<ContBean> getCont() {
        return cont;
    }

    public static class ContBean {
        public String comments;
        public String time;
        private String business_rating;

        public String getBusiness_rating() {
            return business_rating;
        }
    }
}
