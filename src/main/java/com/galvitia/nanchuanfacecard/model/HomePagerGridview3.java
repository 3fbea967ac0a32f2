package com.galvitia.nanchuanfacecard.model;

/** A goods cell of home photo wall 3 (see HomePagerGridview1). */
public class HomePagerGridview3 extends HomePagerGridview1 {
}
