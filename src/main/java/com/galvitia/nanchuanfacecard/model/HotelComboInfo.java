/*
 * A plain getter/setter holder for one package; its fields are package-private, so code in this
 * package can also set them directly.
 */
package com.galvitia.nanchuanfacecard.model;

/**
 * One room package of a hotel: its price, the price before discount, its note and image.
 */
public class HotelComboInfo {
	String id;
	String name;
	/**
	 * Prices stay as text, so any sum or comparison of new_price and old_price must parse them
	 * first.
	 */
	String new_price;
	String old_price;
	String info;
	String img;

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

	public String getNew_price() {
		return new_price;
	}

	public void setNew_price(String new_price) {
		this.new_price = new_price;
	}

	public String getOld_price() {
		return old_price;
	}

	public void setOld_price(String old_price) {
		this.old_price = old_price;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
