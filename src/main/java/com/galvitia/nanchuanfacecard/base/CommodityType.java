/*
 * Holds one choice as parsed data plus a selection flag that a screen flips. Being Serializable, a
 * whole object can travel in a Bundle or Intent extra.
 */
package com.galvitia.nanchuanfacecard.base;

import java.io.Serializable;

/**
 * A choice of a product (colour, size) or a category tab; selected marks the one picked.
 */
public class CommodityType implements Serializable {

	private String _id;
	private String g_t_name;
	private String logo;
	private String branch_id;
	private String parent_user_id;
	private String pid;
	/**
	 * Starts false, so a newly built list has nothing picked until setSelected(true) is called on
	 * one entry.
	 */
	private boolean selected;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getG_t_name() {
		return g_t_name;
	}

	public void setG_t_name(String g_t_name) {
		this.g_t_name = g_t_name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	public void setParent_user_id(String parent_user_id) {
		this.parent_user_id = parent_user_id;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
