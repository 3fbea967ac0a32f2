package com.galvitia.nanchuanfacecard.adapter;

/**
 * 商品评价: only declared as a field by the two old product pages, which add their comment rows
 * themselves.
 */
public class EvaluationAdapter {
}
