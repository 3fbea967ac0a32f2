/*
 * Holds no state, so an instance can signal only by its type.
 */
package com.galvitia.nanchuanfacecard.oil.eb;

public class OilPayBackEvent {
}
