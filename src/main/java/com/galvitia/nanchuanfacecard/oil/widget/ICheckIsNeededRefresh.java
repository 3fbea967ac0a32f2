/*
 * Single-method callback; implementers decide what checkRefresh does when it is called.
 */
package com.galvitia.nanchuanfacecard.oil.widget;

public interface ICheckIsNeededRefresh {
    /**
     * 检查用户是否刷新
     */
    void checkRefresh();
}
