package com.galvitia.nanchuanfacecard.model;

/** A goods cell of home photo wall 5 (see HomePagerGridview1). */
public class HomePagerGridview5 extends HomePagerGridview1 {
}
