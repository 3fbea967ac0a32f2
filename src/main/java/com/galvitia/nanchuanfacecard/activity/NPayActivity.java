package com.galvitia.nanchuanfacecard.activity;

import com.galvitia.nanchuanfacecard.sys.Constant;

import java.util.TreeMap;

/**
 * 支付 of the shop orders: makes the orders of NPreOrderActivity's shops (order_create_pro), or pays an unpaid
 * order again (payfor "4", from the order detail, order_pay). A paid answer sets "pay_result" and goes back,
 * where the previous screen moves on.
 */
public class NPayActivity extends PayActivity {

	@Override
	protected String orderUrl() {
		// "4" pays an existing order again; any other payfor makes new orders.
		return "4".equals(payfor) ? Constant.REPAYMENT_ORDER_URL : Constant.ORDER_CREATE_URL;
	}

	@Override
	protected TreeMap<String, String> orderParams() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		// member_id, pay_type, appid and sign are added by postOrder for both kinds.
		if ("4".equals(payfor)) {
			params.put("order_id", intent.getStringExtra("order_id"));
		} else {
			params.put("shop_info", intent.getStringExtra("shopInfo"));
			params.put("addressid", intent.getStringExtra("addressid"));
			params.put("order_type", intent.getStringExtra("order_type"));
		}
		return params;
	}

	@Override
	protected void afterPaid() {
		// Unlike PayActivity, no home screen is opened; the previous screen reads pay_result.
		finish();
	}
}
