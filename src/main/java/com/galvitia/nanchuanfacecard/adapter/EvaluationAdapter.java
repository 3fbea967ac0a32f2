package com.galvitia.nanchuanfacecard.adapter;

/**
 * The comments list of a product; the product screens only declare a field of this type and never build one.
 */
public class EvaluationAdapter {
}
