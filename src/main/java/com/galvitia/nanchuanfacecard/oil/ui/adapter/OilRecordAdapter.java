/*
 * Turns each order record into a row showing order status, payment status, amount, time and
 * payment method. Status, pay status and pay method arrive as code strings and are mapped to
 * string resources by exact equals checks. Amount and time are passed straight into formatted
 * string resources.
 */
package com.galvitia.nanchuanfacecard.oil.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseAdapter;
import com.galvitia.nanchuanfacecard.oil.entity.OilRecordEntity;
import com.galvitia.nanchuanfacecard.oil.util.ViewHolder;

import java.util.List;

public class OilRecordAdapter extends
		BaseAdapter<OilRecordEntity.DataEntity.ListEntity> {

	public OilRecordAdapter(Context context,
			List<OilRecordEntity.DataEntity.ListEntity> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.getViewHolder(mInflater,
				R.layout.adapter_oil_record, position, convertView, parent);
		OilRecordEntity.DataEntity.ListEntity record = mList.get(position);
		// Codes 1, 2 and 3 select untreated, treated and closed, each wrapped in the order_status
		// format. Any other code leaves order_status unchanged. Because equals is called on the
		// getter's result, a null status throws.
		if (record.getStatus().equals("1")) {
			holder.setText(R.id.order_status,mContext.getString(R.string.order_status,
					mContext.getString(R.string.order_status_untreated)));
		} else if (record.getStatus().equals("2")) {
			holder.setText(R.id.order_status,
					mContext.getString(R.string.order_status,
							mContext.getString(R.string.order_status_treated)));
		} else if (record.getStatus().equals("3")) {
			holder.setText(R.id.order_status,
					mContext.getString(R.string.order_status,
							mContext.getString(R.string.order_status_close)));
		}
		//付款状态
		if(record.getPay_status().equals("1")){
			holder.setText(R.id.pay_status, mContext.getString(R.string.pay_status_untreated));
		}else if(record.getPay_status().equals("2")) {
			holder.setText(R.id.pay_status, mContext.getString(R.string.pay_status_treated));
		}

		holder.setText(R.id.order_money,
				mContext.getString(R.string.order_money, record.getMoney()));
		holder.setText(R.id.order_time,
				mContext.getString(R.string.order_time, record.getAddtime()));
		//付款方式
        if(record.getPay_method().equals("1")){
			holder.setText(R.id.order_payment, mContext.getString(R.string.weixin_pay));
		}else if(record.getPay_method().equals("2")) {
			holder.setText(R.id.order_payment, mContext.getString(R.string.alipay));
		}

		return holder.getConvertView();
	}

}
