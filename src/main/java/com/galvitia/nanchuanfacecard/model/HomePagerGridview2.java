package com.galvitia.nanchuanfacecard.model;

/** A goods cell of home photo wall 2 (see HomePagerGridview1). */
public class HomePagerGridview2 extends HomePagerGridview1 {
}
