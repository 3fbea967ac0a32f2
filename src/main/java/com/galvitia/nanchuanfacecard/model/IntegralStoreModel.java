package com.galvitia.nanchuanfacecard.model;

/**
 * A gift of the points store (name, points, image), or a shop of the rural tourism grid.
 */
public class IntegralStoreModel extends ChildPlayInfo {
	/**
	 * The points a gift costs, as text.
	 */
	String integral;

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}
}
