/*
 * Holds one saved search; the id stays null until SearchHistoryDao inserts the row and writes the
 * generated key back, and a null keyword or date is stored as NULL.
 */
package com.galvitia.nanchuanfacecard.oil.db;

import java.util.Date;

/**
 * A keyword the user searched for, and when; mapped by SearchHistoryDao.
 */
public class SearchHistory {

    private Long id;
    private String keyword;
    private Date date;

    public SearchHistory() {
    }

    /**
     * Builds a complete row in one call; pass a null id for a new entry.
     */
    public SearchHistory(Long id, String keyword, Date date) {
        this.id = id;
        this.keyword = keyword;
        this.date = date;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
