package com.galvitia.nanchuanfacecard.model;

/**
 * A hotel of the hotel list.
 */
public class HotelInfo extends ChildPlayInfo {
}
