/*
 * Adapts Product items to listgoogs_list_item rows with a logo, name, quantity and price. The
 * payfor value given to the constructor is fixed for the adapter's lifetime. On every bind it
 * chooses between showing the product's integral points and a formatted yen amount. Rows are
 * recycled through a ViewHolder stored as the view's tag, so child views are looked up only when a
 * row is inflated.
 */
package com.galvitia.nanchuanfacecard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.util.BigNumber;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.util.List;

/**
 * @描述 商品列表界面的适配器
 * 
 */
public class ListOfGoodsAdapter extends BaseAdapter {

	Context context;
	public List<Product> list;
	private LayoutInflater inflater;
	private Product product;
	/**
	 * getView compares this only against 3; every other value falls into the same yen branch.
	 */
	int payfor ;

	/**
	 * payfor selects the price style: 3 shows integral points, any other value shows a yen amount.
	 */
	public ListOfGoodsAdapter(Context context, List<Product> list,int payfor) {
		this.list = list;
		this.context = context;
		this.payfor = payfor;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled view without a holder tag is re-inflated, so the else branch only casts tags
		// that this method set.
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.listgoogs_list_item, null);
			holder = new ViewHolder();
			holder.logo = (ImageView) convertView
					.findViewById(R.id.img_lgli_logo);
			holder.tv_name = (TextView) convertView
					.findViewById(R.id.tv_lgli_productname);
			holder.tv_num = (TextView) convertView
					.findViewById(R.id.tv_lgli_productnum);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_lgli_productprice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		product = list.get(position);
		// The logo URL is the gift image base path followed by the product's image file name.
		ImageUtil.displayImageUseDefOptions("http://mall-server.example/gift_imgs/" + product.getImag(), holder.logo);
		holder.tv_name.setText(product.getName());
		holder.tv_num.setText("数量：" + product.getNum());
		if(payfor == 3){
			holder.tv_price.setText(product.getG_integral()+"分");
		}else{
			// The price is converted to a double and passed with a factor of 1.0 to
			// BigNumber.mulByTwoBit. The result is wrapped with a yen sign in front and a yuan
			// suffix. getPrice must not return null, or this line throws.
			holder.tv_price.setText("\u00a5" + BigNumber.mulByTwoBit(product.getPrice().doubleValue(), 1.0) + "元");
		}
		return convertView;
	}

	class ViewHolder {
		ImageView logo;
		TextView tv_name;
		TextView tv_num;
		TextView tv_price;
	}

}
