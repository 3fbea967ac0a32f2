package com.galvitia.nanchuanfacecard.base;

/**
 * A business of the favourable list (declared there, not filled yet).
 */
public class Business {
}
