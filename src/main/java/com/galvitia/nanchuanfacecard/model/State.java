/*
 * Serializable holder for one int flag, which reads 0 until set; serialVersionUID is pinned at 1.
 */
package com.galvitia.nanchuanfacecard.model;

import java.io.Serializable;

public class State implements Serializable {

    private static final long serialVersionUID = 1L;
    private int IS_PAGE_CHANGE;

    public int getIS_PAGE_CHANGE() {

        return IS_PAGE_CHANGE;

    }

    public void setIS_PAGE_CHANGE(int iS_PAGE_CHANGE) {

        IS_PAGE_CHANGE = iS_PAGE_CHANGE;

    }
}
