/*
 * Binds a list of MyIndentInfo orders to item_my_indent rows and reuses inflated rows through a
 * ViewHolder kept in the view tag. Two static tables map string status codes to label text: maps
 * holds pay status codes "0" to "8" and ts_state holds ts status codes "0" to "3". getView fills
 * in the time, price, count, shop name and logo, then picks one status label and colour. A nonzero
 * ts status takes precedence over the pay status.
 */
package com.galvitia.nanchuanfacecard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.model.MyIndentInfo;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.util.HashMap;
import java.util.List;

public class MyIndentAdapter extends BaseAdapter {
	/**
	 * Public and static, so other classes can read these labels without an adapter; the static
	 * block below fills both once.
	 */
	public static final HashMap<String, String> maps = new HashMap<String, String>();	
	public static final HashMap<String, String> ts_state = new HashMap<String, String>();
	static{
		maps.put("0", "已取消");
		maps.put("1", "未付款");
		maps.put("2", "已付款");
		maps.put("3", "已接单");
		maps.put("4","配送中");
		maps.put("5","已完成");
		maps.put("6","待取货");
		maps.put("7","申请退款");
		maps.put("8","退款完成");
		
		ts_state.put("0","无投诉");
		ts_state.put("1","已申请处理");
		ts_state.put("2","处理中");
		ts_state.put("3","处理完成");
	}
	private LayoutInflater inflater;
	Context context;
	public List<MyIndentInfo> list;
	private MyIndentInfo goods;
	public MyIndentAdapter(Context context, List<MyIndentInfo> list) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);	
	}

	@Override
	public int getCount() {
		// A null list reports zero rows.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view with no holder tag is handled as if there were no view and is inflated
		// again, so the cast below never meets a missing tag.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_my_indent, null);
			holder = new ViewHolder();
			holder.goods_price = (TextView) convertView.findViewById(R.id.myindent_goods_price2);
			holder.count = (TextView) convertView.findViewById(R.id.myindent_goods_count2);
			holder.indent_shop_name = (TextView) convertView.findViewById(R.id.my_indent_shop_name);
			holder.time = (TextView) convertView.findViewById(R.id.myindent_time2);
			holder.myindent_gotopay = (TextView) convertView.findViewById(R.id.myindent_gotopay);
			holder.my_indent_shop_icon = (ImageView) convertView.findViewById(R.id.my_indent_shop_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A position at or past the list size leaves the reused row showing what it last held
		// instead of throwing.
		if(list.size()>position){
		goods = list.get(position);
		holder.time.setText(goods.getTime());
		holder.goods_price.setText(goods.getGoods_price());
		holder.count.setText(goods.getNum());
		holder.indent_shop_name.setText(goods.getShopName());
		// This shows the raw pay status code for now; every branch below replaces it with a label.
		holder.myindent_gotopay.setText(goods.getPay_status());
		String url = goods.getShop_logo();
		// A logo value that does not start with "http" is joined to a fixed image base path; the
		// logo must be non-null or startsWith throws.
		if(!url.startsWith("http"))
			url = "http://images.example/gift_imgs/"+url;
		ImageUtil.displayImageUseDefOptions(url, holder.my_indent_shop_icon);
		// Example: ts status "2" shows the ts_state label for "2" in grey whatever the pay status
		// is, while an empty, null or "0" ts status falls through to the pay status.
		if (!TextUtils.isEmpty(goods.getTs_status()) && !"0".equals(goods.getTs_status())) {
			holder.myindent_gotopay.setText(ts_state.get(goods.getTs_status()));
			holder.myindent_gotopay.setTextColor(Color.parseColor("#878787"));
		} else {
			// 状态
			if ("1".equals(goods.getPay_status())) {
				holder.myindent_gotopay.setTextColor(Color.parseColor("#FF0000"));
				holder.myindent_gotopay.setText(maps.get(goods.getPay_status()));
			} else if (!"1".equals(goods.getPay_status())) {
				holder.myindent_gotopay.setText(maps.get(goods.getPay_status()));
				holder.myindent_gotopay.setTextColor(Color.parseColor("#878787"));
			}
		}
		}
		return convertView;
	}

	class ViewHolder {
		TextView goods_price;
		TextView count;
		TextView indent_shop_name;
		TextView time;
		TextView myindent_gotopay;
		ImageView my_indent_shop_icon;
	}
}
