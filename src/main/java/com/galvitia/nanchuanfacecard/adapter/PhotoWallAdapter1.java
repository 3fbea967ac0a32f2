/*
 * Binds HomePagerGridview1 goods to photo_layout cells: the name, the original price, the current
 * price and an image loaded from a fixed base path plus the item's image name. The image height is
 * set to the constructor's width value when a cell is first inflated, and recycled cells keep that
 * height. On each bind the original price is struck through. It is shown, together with its marker
 * image, only when its value is above the current price.
 */
package com.galvitia.nanchuanfacecard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.model.HomePagerGridview1;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.util.List;

public class PhotoWallAdapter1 extends BaseAdapter {
	private LayoutInflater inflater;
	Context context;
	List<HomePagerGridview1> list;
	TextView before_discount;
	ImageView homepager_before_img;
	HomePagerGridview1 gridview1_info;
	/**
	 * A shared field that each getView call reassigns; it holds only the most recently bound
	 * cell's holder.
	 */
	ViewHolder holder;
	 int mitemWidth;

	public PhotoWallAdapter1(Context context, List<HomePagerGridview1> list, int width) {
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		mitemWidth=width;
	}

	@Override
	public int getCount() {
		// The list must be non-null.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	

	@SuppressLint({ "InflateParams", "CutPasteId" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
			HomePagerGridview1 gridview1_info = list.get(position);
			// Any non-null convertView must already carry the ViewHolder tag set below.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.photo_layout,
						null);
				holder.goods_name = (TextView) convertView
						.findViewById(R.id.homepager_good_name);
				holder.before_price = (TextView) convertView
						.findViewById(R.id.homepager_before_discount);
				holder.after_price = (TextView) convertView
						.findViewById(R.id.homepager_after_discount);
				holder.goods_img = (ImageView) convertView
						.findViewById(R.id.homepager_photo);
				// The cast needs the image's parent in photo_layout to be a RelativeLayout; the
				// height is set once for each inflated cell.
				RelativeLayout.LayoutParams linearParams =  (RelativeLayout.LayoutParams) holder.goods_img.getLayoutParams();
                linearParams.height=mitemWidth;
				holder.goods_img.setLayoutParams(linearParams);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.goods_name.setText(gridview1_info.getGood_name());
			holder.before_price.setText(gridview1_info.getBefore_price());
			holder.after_price.setText(gridview1_info.getAfter_price());
			ImageUtil.displayImageUseDefOptions("http://images.example/gift_imgs/"+gridview1_info.getImage(), holder.goods_img);
		
			// before_discount looks up the same id as holder.before_price, so both refer to one
			// TextView.
			homepager_before_img=(ImageView)convertView.findViewById(R.id.homepager_before_img);
			before_discount = (TextView) convertView.findViewById(R.id.homepager_before_discount);
			// setFlags replaces the paint's flags with the strike-through flag alone.
			before_discount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
			
			// Both prices must parse as doubles. For example, "12.5" against "9.9" shows the
			// struck price and marker, while "9.9" against "9.9" hides both.
			double before=Double.valueOf(gridview1_info.getBefore_price());
			double after=Double.valueOf(gridview1_info.getAfter_price());
			if(before<=after){
				before_discount.setVisibility(TextView.GONE);
				homepager_before_img.setVisibility(ImageView.GONE);
			} else {
				before_discount.setVisibility(TextView.VISIBLE);
				homepager_before_img.setVisibility(ImageView.VISIBLE);
			}
		return convertView;
	}

	class ViewHolder {
		
		TextView goods_name;
		TextView before_price;
		TextView after_price;
		ImageView goods_img;
		
	}
}
