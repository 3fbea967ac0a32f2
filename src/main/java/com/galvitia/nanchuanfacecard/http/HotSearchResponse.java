/*
 * A read-only holder of the status flag and the hot keywords, kept as plain strings in answer
 * order.
 */
package com.galvitia.nanchuanfacecard.http;

import java.util.List;

/**
 * The hot search words: {"status":"y","cont":["keyword",..]}.
 */
public class HotSearchResponse {

    private String status;
    private List<String> cont;

    public String getStatus() {
        return status;
    }

    public List<String> getCont() {
        return cont;
    }
}
