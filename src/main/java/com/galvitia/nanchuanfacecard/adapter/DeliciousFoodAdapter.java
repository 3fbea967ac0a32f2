/*
 * Binds Product records to delicious_food_list_item cells, each with a name and a remote image.
 * The image height is forced to the item width given at construction, so the image is square when
 * that width matches the cell. getView reuses cells through a ViewHolder stored as the view tag,
 * and the product field keeps only the last bound record.
 */
package com.galvitia.nanchuanfacecard.adapter;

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

public class DeliciousFoodAdapter extends BaseAdapter {
	public List<Product> list;
	Context context;
	private LayoutInflater inflater;
	// 条目宽度，用作图片高度
	int mitemWidth;
	private Product product;
	public DeliciousFoodAdapter(Context context, List<Product> list,
			int width) {
		super();
		this.list = list;
		this.context = context;
		this.mitemWidth = width;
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

	Intent intent;

	@Override
	public View getView(int positioin, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.delicious_food_list_item,
					null);
			holder = new ViewHolder();
			holder.product_logo = (ImageView) convertView
					.findViewById(R.id.img_dfli_logo);
			holder.product_name = (TextView) convertView
					.findViewById(R.id.tv_dfli_name);
			// The height is set only when a cell is inflated, and recycled cells keep it. The cast
			// needs the logo's layout params to be LinearLayout params, that is, a LinearLayout
			// parent in the item layout.
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.product_logo
					.getLayoutParams(); // 取图片控件当前的布局参数
			linearParams.height = mitemWidth;// 图片高度设为条目宽度
			holder.product_logo.setLayoutParams(linearParams);
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();

		product = list.get(positioin);

		holder.product_name.setText(product.getName());
		// The product's image name is appended to a fixed base path and loaded with the default
		// display options.
		String imgPath = "http://api.example/gift_imgs/" + product.getImag();
		ImageUtil.displayImageUseDefOptions(  imgPath, holder.product_logo);
		return convertView;
	}

	class ViewHolder {
		TextView product_name;
		ImageView product_logo;
	}

}
