package com.galvitia.nanchuanfacecard.base;

import java.io.Serializable;

/**
 * A product, shop or category as the lists and details screens show it.
 */
public class Product implements Serializable {

	public String name;
	public int num;
	public String sales_num;
	public String starting_price;
	public String freight;
	public String distance;
	public String delivery_time;
	public int shop_canyuyue;
	public int shop_isopen;
	public float express_rating;
	/** Texts that callers append to with +=, so they start empty. */
	public String campaign_info = "";
	public String campaign_info_first = "";
	private Integer id;
	private Double price;
	private String imag;
	private String b_phone;
	private String b_address;
	private String branch_id;
	private String branch_name;
	private String details;
	private String g_color;
	private String g_size;
	private String g_integral;
	private String g_note;
	private String g_yprice;
	private String shop_id;
	private Long remainTime;
	private String timex;
	private String timestart;
	private String timeend;
	private boolean choosed;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getImag() {
		return imag;
	}

	public void setImag(String imag) {
		this.imag = imag;
	}

	public void setB_phone(String b_phone) {
		this.b_phone = b_phone;
	}

	public void setB_address(String b_address) {
		this.b_address = b_address;
	}

	public String getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	public String getBranch_name() {
		return branch_name;
	}

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getG_color() {
		return g_color;
	}

	public void setG_color(String g_color) {
		this.g_color = g_color;
	}

	public String getG_size() {
		return g_size;
	}

	public void setG_size(String g_size) {
		this.g_size = g_size;
	}

	public String getG_integral() {
		return g_integral;
	}

	public void setG_integral(String g_integral) {
		this.g_integral = g_integral;
	}

	public String getG_note() {
		return g_note;
	}

	public void setG_note(String g_note) {
		this.g_note = g_note;
	}

	public String getG_yprice() {
		return g_yprice;
	}

	public void setG_yprice(String g_yprice) {
		this.g_yprice = g_yprice;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public Long getRemainTime() {
		return remainTime;
	}

	public void setRemainTime(Long remainTime) {
		this.remainTime = remainTime;
	}

	public String getTimex() {
		return timex;
	}

	public void setTimex(String timex) {
		this.timex = timex;
	}

	public String getTimestart() {
		return timestart;
	}

	public void setTimestart(String timestart) {
		this.timestart = timestart;
	}

	public String getTimeend() {
		return timeend;
	}

	public void setTimeend(String timeend) {
		this.timeend = timeend;
	}

	public boolean isChoosed() {
		return choosed;
	}

	public void setChoosed(boolean choosed) {
		this.choosed = choosed;
	}
}
