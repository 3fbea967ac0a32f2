package com.galvitia.nanchuanfacecard.model;

/** A goods cell of home photo wall 4 (see HomePagerGridview1). */
public class HomePagerGridview4 extends HomePagerGridview1 {
}
