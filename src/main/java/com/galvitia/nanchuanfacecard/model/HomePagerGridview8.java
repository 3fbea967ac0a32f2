package com.galvitia.nanchuanfacecard.model;

/** A goods cell of home photo wall 8 (see HomePagerGridview1). */
public class HomePagerGridview8 extends HomePagerGridview1 {
}
