package com.galvitia.nanchuanfacecard.model;

/**
 * A cinema of the cinema list.
 */
public class FilmTicketInfo extends ChildPlayInfo {
}
