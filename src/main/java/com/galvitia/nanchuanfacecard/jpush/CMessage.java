/*
 * Mutable holder for a message title, content and an int count.
 */
package com.galvitia.nanchuanfacecard.jpush;

public class CMessage {

	public String title;
	public String content;

	/**
	 * 获取未读消息数量的
	 */
	public int count;
}
