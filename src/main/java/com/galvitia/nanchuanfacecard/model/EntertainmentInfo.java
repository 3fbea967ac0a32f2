package com.galvitia.nanchuanfacecard.model;

/**
 * A shop of the leisure list.
 */
public class EntertainmentInfo extends ChildPlayInfo {
}
