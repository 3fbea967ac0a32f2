package com.galvitia.nanchuanfacecard.model;

/** A goods cell of home photo wall 7 (see HomePagerGridview1). */
public class HomePagerGridview7 extends HomePagerGridview1 {
}
