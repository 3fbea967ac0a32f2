/*
 * Data holder for one shop's campaign conditions, with a getter and setter for each field. The
 * fields are also public, so callers can bypass the accessors.
 */
package com.galvitia.nanchuanfacecard.shopcar;

public class ShopCampaignBean {

	public String shop_id;
	public String cam_type;
	public String cond_desc;
	public String cond_satisfy;
	/**
	 * The only numeric field is this float; the other condition values stay strings and are not
	 * parsed here.
	 */
	public float cond_act_satisfy;
	public String cond_shop_bear;
	public String getShop_id() {
		return shop_id;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public String getCam_type() {
		return cam_type;
	}
	public void setCam_type(String cam_type) {
		this.cam_type = cam_type;
	}
	public String getCond_desc() {
		return cond_desc;
	}
	public void setCond_desc(String cond_desc) {
		this.cond_desc = cond_desc;
	}
	public String getCond_satisfy() {
		return cond_satisfy;
	}
	public void setCond_satisfy(String cond_satisfy) {
		this.cond_satisfy = cond_satisfy;
	}
	public float getCond_act_satisfy() {
		return cond_act_satisfy;
	}
	public void setCond_act_satisfy(float cond_act_satisfy) {
		this.cond_act_satisfy = cond_act_satisfy;
	}
	public String getCond_shop_bear() {
		return cond_shop_bear;
	}
	public void setCond_shop_bear(String cond_shop_bear) {
		this.cond_shop_bear = cond_shop_bear;
	}
	
	
}
