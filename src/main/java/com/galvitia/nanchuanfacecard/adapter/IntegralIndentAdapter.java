/*
 * Adapts a list of MyIndentInfo records to integralitem_my_indent rows that show time, price,
 * count, number and points. getView inflates a row and caches its five TextViews in a ViewHolder
 * tag once. Every later call for that row only rebinds the text from the item at the given
 * position.
 */
package com.galvitia.nanchuanfacecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.model.MyIndentInfo;

import java.util.List;

public class IntegralIndentAdapter extends android.widget.BaseAdapter {
	private LayoutInflater inflater;
	public List<MyIndentInfo> list;
	Context context;
	private MyIndentInfo goods;
	 
	public IntegralIndentAdapter(Context context, List<MyIndentInfo> list){
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		// A null list counts as empty, so the view shows no rows instead of failing. getItem and
		// getView do not make this check and need a non-null list.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view without a holder tag is re-inflated, so the else branch only runs for
		// views that carry a tag.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.integralitem_my_indent, null);
			holder = new ViewHolder();
			holder.goods_price = (TextView) convertView.findViewById(R.id.myindent_goods_price2);
			holder.count = (TextView) convertView.findViewById(R.id.myindent_goods_count2);
			holder.indent_numb = (TextView) convertView.findViewById(R.id.my_indent_count );
			holder.time = (TextView) convertView.findViewById(R.id.myindent_time2);
			holder.integarl = (TextView) convertView.findViewById(R.id.myindent_integarl);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// goods is a field shared by all calls and is overwritten on each bind, so it holds only
		// the most recently bound item.
		goods = list.get(position);
		holder.time.setText(goods.getTime());
		// The price gets a yen sign in front and the points get a fixed Chinese label, while count
		// and number are shown as the getters return them.
		holder.goods_price.setText("\u00a5"+goods.getGoods_price());
		holder.count.setText(goods.getCount());
		holder.indent_numb.setText(goods.getNum());
		holder.integarl.setText("积分："+goods.getIntegarl());
		return convertView;
	}

	class ViewHolder{
		TextView time;
		TextView goods_price;
		TextView count;
		TextView indent_numb;
		TextView integarl;
	}
	
}
