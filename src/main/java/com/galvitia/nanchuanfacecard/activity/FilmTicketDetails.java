package com.galvitia.nanchuanfacecard.activity;

/**
 * A cinema and its tickets: EntertainmentKTV's shop and set-meal screen, whose buy bar opens the ticket order
 * form SubmitOrderFilmTicket.
 */
public class FilmTicketDetails extends EntertainmentKTV {
	{
		// Runs before onCreate, so the parent's buy bar already opens SubmitOrderFilmTicket.
		submitOrder = SubmitOrderFilmTicket.class;
	}
}
