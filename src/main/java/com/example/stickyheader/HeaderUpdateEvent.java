/*
 * An EventBus message that carries a sticky list row position for looking up its section.
 */
package com.example.stickyheader;

public class HeaderUpdateEvent {
	public int headerPosition;
}
