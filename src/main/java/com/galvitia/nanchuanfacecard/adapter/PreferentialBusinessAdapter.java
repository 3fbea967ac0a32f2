/*
 * Shows Product items in delicious_food_list_item rows, each with a name and an image loaded from
 * a fixed shop-image base path. The constructor stores the list and an item width. getView
 * inflates and builds a ViewHolder when needed, forcing the logo height to that width once per
 * inflated view. Every call then rebinds the name and image.
 */
package com.galvitia.nanchuanfacecard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.util.List;

public class PreferentialBusinessAdapter extends BaseAdapter {
	Context context;
	public List<Product> list;
	Intent intent;
	private LayoutInflater inflater;

	private Product product;

	int mitemWidth;
	
	public PreferentialBusinessAdapter(Context context, List<Product> list,
			int itemWidth) {
		this.list = list;
		this.context = context;
		mitemWidth = itemWidth;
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
		ViewHolder holder;
		// Inflates both when there is no view and when a recycled view lacks a tag, so the cast at
		// the next tag read is always to a ViewHolder.
		if (convertView == null || convertView.getTag() == null) {

			convertView = inflater.inflate(R.layout.delicious_food_list_item,
					null);
			holder = new ViewHolder();
			holder.product_logo = (ImageView) convertView
					.findViewById(R.id.img_dfli_logo);
			holder.product_name = (TextView) convertView
					.findViewById(R.id.tv_dfli_name);
			convertView.setTag(holder);
			// The cast requires the logo's parent in delicious_food_list_item to be a
			// LinearLayout; another parent type throws ClassCastException.
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.product_logo
					.getLayoutParams();
			linearParams.height = mitemWidth;// 控件的高强制设成mitemWidth
			holder.product_logo.setLayoutParams(linearParams); // 使设置好的布局参数应用到product_logo上

		}
		holder = (ViewHolder) convertView.getTag();
		// Overwritten on each bind, so after getView returns it holds the row bound last.
		product = list.get(position);
		holder.product_name.setText(product.getName());
		// getImag is appended directly to the base path, so a null value turns into the literal
		// "null" in the request.
		ImageUtil.displayImageUseDefOptions("http://app.example/shop_imgs/"+product.getImag(), holder.product_logo);
		return convertView;
	}

	class ViewHolder {
		ImageView product_logo;
		TextView product_name;
	}
}
