/*
 * A read-only holder for the parsed tag answer: status carries the result flag and info the list
 * of tags, each an id paired with its text.
 */
package com.galvitia.nanchuanfacecard.http;

import java.util.List;

/**
 * The comment tags a buyer can pick: {"status":"y","info":[{"iid":..,"assess":..}]}.
 */
public class CommentTagsResponse {

    private String status;
    private List<CTag> info;

    public String getStatus() {
        return status;
    }

    public List<CTag> getInfo() {
        return info;
    }

    public static class CTag {

        private String iid;
        private String assess;

        public String getIid() {
            return iid;
        }

        public String getAssess() {
            return assess;
        }
    }
}
