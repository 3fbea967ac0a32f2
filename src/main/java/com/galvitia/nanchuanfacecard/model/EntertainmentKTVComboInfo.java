package com.galvitia.nanchuanfacecard.model;

/**
 * One set meal (package) of a shop: its price, the price before discount and its note.
 */
public class EntertainmentKTVComboInfo {
	String id;
	String name;
	/**
	 * price and old_price are text, so parse them before arithmetic. For example, price "88" and
	 * old_price "128" give a saving of 40.
	 */
	String price;
	String old_price;
	String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOld_price() {
		return old_price;
	}

	public void setOld_price(String old_price) {
		this.old_price = old_price;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
