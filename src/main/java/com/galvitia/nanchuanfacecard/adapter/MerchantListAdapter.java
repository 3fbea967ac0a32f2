/*
 * Adapts Product items to delicious_food_list_item2 rows showing a logo, name and yen price. Logos
 * come from the product image path rather than the gift image path. The item width passed to the
 * constructor becomes the logo height, applied once when a row is inflated. Later binds reuse the
 * holder cached in the row's tag and only refresh text and image.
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
import com.galvitia.nanchuanfacecard.util.BigNumber;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.util.List;

public class MerchantListAdapter extends BaseAdapter {

	Context context;
	public List<Product> list;
	private LayoutInflater inflater;
	private Product product;
	Intent intent;
	int mitemWidth;

	public MerchantListAdapter(Context context, List<Product> list,int itemWidth) {
		this.list = list;
		this.context = context;
		mitemWidth = itemWidth;
		inflater = LayoutInflater.from(context);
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

	/**
	 * The row is inflated with a null parent, so the InflateParams lint warning is suppressed.
	 */
	@SuppressLint("InflateParams") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(
					R.layout.delicious_food_list_item2, null);
			holder = new ViewHolder();
			holder.product_logo = (ImageView) convertView
					.findViewById(R.id.img_dfli2_logo);
			holder.product_name = (TextView) convertView
					.findViewById(R.id.tv_dfli2_name);
			holder.product_price = (TextView) convertView
					.findViewById(R.id.tv_dfli2_price);
			// The cast requires the logo's parent in delicious_food_list_item2 to be a
			// LinearLayout. The height set here stays on the row through every later reuse.
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.product_logo.getLayoutParams();
			linearParams.height = mitemWidth;
			holder.product_logo.setLayoutParams(linearParams);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		product = list.get(position);
		holder.product_name.setText(product.getName());
		// The price goes through BigNumber.mulByTwoBit with factor 1.0 and gets a yen prefix but
		// no yuan suffix. A null price throws here.
		holder.product_price.setText("\u00a5" + BigNumber.mulByTwoBit(product.getPrice().doubleValue(), 1.0));

		// The file name is appended to the product image base path and loaded with ImageUtil's
		// default options.
		ImageUtil.displayImageUseDefOptions("http://mall-server.example/product_imgs/" + product.getImag(), holder.product_logo);
		return convertView;
	}
	
	
	class ViewHolder {
		ImageView product_logo;
		TextView product_name;
		TextView product_price;
	}

}
