/*
 * A plain data holder whose fields are package-private. The list models in this package that
 * extend it (hotel, cinema, leisure, points store) reuse its id, name, contact, image and price
 * fields.
 */
package com.galvitia.nanchuanfacecard.model;

/**
 * One shop of a local-service list (hotels, leisure, cinemas, kids' play, rural tourism).
 */
public class ChildPlayInfo {
	String id;
	String name;
	String rebate;
	String phone;
	String address;
	String img;
	/**
	 * Both prices are kept as text, so any arithmetic or comparison on them needs parsing first.
	 */
	String old_price;
	String new_price;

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

	public String getRebate() {
		return rebate;
	}

	public void setRebate(String rebate) {
		this.rebate = rebate;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getOld_price() {
		return old_price;
	}

	public void setOld_price(String old_price) {
		this.old_price = old_price;
	}

	public String getNew_price() {
		return new_price;
	}

	public void setNew_price(String new_price) {
		this.new_price = new_price;
	}
}
