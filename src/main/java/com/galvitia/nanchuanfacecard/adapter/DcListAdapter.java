/*
 * Binds Product records to dc_list_item rows of a shop list. Each row shows a logo, an open-state
 * label, distance, delivery time, monthly sales, minimum order and freight, a read-only rating and
 * up to two promotion lines. addData appends a further page to the same list but does not notify
 * the adapter, so the caller triggers the refresh. getView reuses rows through a ViewHolder stored
 * as the view tag.
 */
package com.galvitia.nanchuanfacecard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.base.Product;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;

public class DcListAdapter extends BaseAdapter {
	
	/**
	 * "#.##" keeps at most two decimals and drops trailing zeros, so 1.5 prints as "1.5" and 1.234
	 * as "1.23".
	 */
	DecimalFormat decimalFormat = new DecimalFormat("#.##");

	public List<Product> list;
	Context context;
	private LayoutInflater inflater;
	private Product product;

	public DcListAdapter(Context context, List<Product> list) {
		super();
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * 追加数据
	 * 
	 * @param extra
	 */
	public void addData(List<Product> extra) {
		// Appends in place to the list given to the constructor, so that list object grows too; a
		// null list or a null argument throws.
		list.addAll(extra);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}




	@SuppressLint("InflateParams")
	@Override
	public View getView(int positioin, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.dc_list_item, null);
			holder = new ViewHolder();

			holder.logo = (ImageView) convertView.findViewById(R.id.img_dcli_logo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_dcli_name);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_dcli_phone);
			holder.dc_list_distance = (TextView) convertView.findViewById(R.id.dc_list_distance);
			holder.dc_list_delivery_time = (TextView) convertView.findViewById(R.id.dc_list_delivery_time);
			holder.favorable_campaign_info = (TextView) convertView.findViewById(R.id.favorable_campaign_info);
			holder.favorable_campaign_info_first = (TextView) convertView.findViewById(R.id.favorable_campaign_info_first);
			holder.favorable_content = convertView.findViewById(R.id.favorable_content);
			holder.tv_dcli_open_state = (TextView) convertView.findViewById(R.id.tv_dcli_open_state);
			holder.tv_dcli_open_subscribe = (TextView) convertView.findViewById(R.id.tv_dcli_open_subscribe);
			holder.rc_rate = (RatingBar) convertView.findViewById(R.id.rc_rate);
			// Disabled so the bar only shows the score and ignores touches.
			holder.rc_rate.setEnabled(false);

			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_dcli_address);
			holder.tv_dcli_code = (TextView)convertView.findViewById(R.id.tv_dcli_code);

			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();

		// With an empty list, the row is returned without binding, so a recycled row keeps its
		// previous contents.
		if (list.size() >= positioin) {
			if (list.size() != 0) {
				product = list.get(positioin);
				BaseActivity.loadImage(holder.logo, product.getImag());
				// The open-state label appears only when shop_isopen is 0 and is reset to
				// unselected on each bind, while the subscribe label is hidden on each bind.
				if(product.shop_isopen == 0){
					holder.tv_dcli_open_state.setVisibility(View.VISIBLE);
				}else{
					holder.tv_dcli_open_state.setVisibility(View.GONE);
				}
				holder.tv_dcli_open_state.setSelected(false);
				holder.tv_dcli_open_subscribe.setVisibility(View.GONE);
				String dis ;
				try{
					// Distance comes in metres as a string. Above 1000 it is divided by 1000, so
					// "2500" becomes "2.5km", while exactly "1000" stays "1000m". A value such as
					// "12.5" fails parseInt and falls back to "12.5m".
					dis = product.distance + "m";
					if ((Integer.parseInt(product.distance)) > 1000) {
						dis = decimalFormat.format(new BigDecimal(product.distance)
								.divide(BigDecimal.valueOf(1000)))
								+ "km";
					}
				}catch(Exception e){
					dis =  product.distance+"m";
				}
				holder.dc_list_distance.setText(dis);
				holder.dc_list_delivery_time.setText(product.delivery_time+"分钟");
				holder.tv_name.setText(product.getName());
				holder.tv_phone.setText("月售"+product.sales_num+"单");
				holder.tv_address.setText("起送 ¥"+product.starting_price+" | 配送 ¥"+product.freight);
				holder.rc_rate.setRating(product.express_rating);
				// The same rating drives the star bar and is also printed as text.
				holder.tv_dcli_code.setText(""+product.express_rating);
				// The promotion block hides only when both texts are empty. Otherwise each line is
				// shown or hidden on its own, so a recycled row never keeps another shop's
				// promotion.
				if(TextUtils.isEmpty(product.campaign_info) && TextUtils.isEmpty(product.campaign_info_first)){
					holder.favorable_content.setVisibility(View.GONE);
				}else{
					holder.favorable_content.setVisibility(View.VISIBLE);
					if(TextUtils.isEmpty(product.campaign_info)){
						holder.favorable_campaign_info.setVisibility(View.GONE);
					}else{
						holder.favorable_campaign_info.setText(product.campaign_info);
						holder.favorable_campaign_info.setVisibility(View.VISIBLE);
					}

					if(TextUtils.isEmpty(product.campaign_info_first)){
						holder.favorable_campaign_info_first.setVisibility(View.GONE);
					}else{
						holder.favorable_campaign_info_first.setVisibility(View.VISIBLE);
						holder.favorable_campaign_info_first.setText(product.campaign_info_first);
					}

				}
			}
		}
		return convertView;
	}

	class ViewHolder {
		ImageView logo;
		TextView tv_name ;
		TextView tv_phone;
		RatingBar rc_rate;
		TextView tv_address;

		TextView dc_list_distance ;
		TextView dc_list_delivery_time;
		TextView favorable_campaign_info;
		TextView favorable_campaign_info_first;
		View favorable_content;
		TextView tv_dcli_open_state;
		TextView tv_dcli_open_subscribe;
		TextView tv_dcli_code;




	}

}
