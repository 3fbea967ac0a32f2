/*
 * Binds a list of HomePagerGridview7 items to grid cells inflated from photo_layout, each showing
 * a name, an original price, a current price and a photo fetched from a fixed gift-image base
 * path. The constructor keeps the caller's list and an item width; getView reuses a tagged
 * ViewHolder for recycled views and, only at inflation, makes the photo's height equal that width.
 * On every bind the two price strings are parsed as doubles to decide whether the struck-through
 * original price and its icon are shown. The homepager_before_img and before_discount fields are
 * shared and hold the views of whichever row was bound last.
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
import com.galvitia.nanchuanfacecard.model.HomePagerGridview7;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.util.List;

public class PhotoWallAdapter7 extends BaseAdapter{
	Context context;
	int mitemWidth;
	private LayoutInflater inflater;
	List<HomePagerGridview7> list; 
	HomePagerGridview7 gridview7_info;
	/**
	 * Shared across getView calls; each call reassigns it before use, so it only ever points at
	 * the row currently being bound.
	 */
	ViewHolder holder;
	public PhotoWallAdapter7(Context context,List<HomePagerGridview7> gridview7_list,int itemWidth){
		this.list=gridview7_list;
		this.context=context;
		inflater=LayoutInflater.from(context);
		// Used directly as a pixel height for the photo, because LayoutParams.height is measured
		// in pixels.
		mitemWidth=itemWidth;
	}
	@Override
	public int getCount() {
	
		// There is no null guard here, so the list must be non-null before the view asks for its
		// count.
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
		HomePagerGridview7 gridview7_info=list.get(position);
		// Only a freshly inflated view gets a holder and the height change; recycled views keep
		// the layout params they were given when first inflated.
		if(convertView==null){
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.photo_layout, null);
			
			holder.goods_name=(TextView) convertView.findViewById(R.id.homepager_good_name);
			holder.before_price=(TextView) convertView.findViewById(R.id.homepager_before_discount);		
			holder.after_price=(TextView) convertView.findViewById(R.id.homepager_after_discount);
			holder.goods_img=(ImageView) convertView.findViewById(R.id.homepager_photo);
			// The cast requires the photo's parent in photo_layout to be a RelativeLayout,
			// otherwise a ClassCastException is thrown.
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.goods_img.getLayoutParams();
			linearParams.height = mitemWidth;// 控件的高强制设成mitemWidth   
			holder.goods_img.setLayoutParams(linearParams); //使设置好的布局参数应用到goods_img上 
			convertView.setTag(holder);
		}
		// Reading the tag covers both branches: for a new view it returns the holder stored just
		// above.
		holder=(ViewHolder) convertView.getTag();
		holder.goods_name.setText(gridview7_info.getGood_name());
		holder.before_price.setText(gridview7_info.getBefore_price());
		holder.after_price.setText(gridview7_info.getAfter_price());
		ImageUtil.displayImageUseDefOptions("http://app.example/gift_imgs/"+gridview7_info.getImage(), holder.goods_img);	
		
		homepager_before_img = (ImageView) convertView.findViewById(R.id.homepager_before_img);
		// This is the same TextView as holder.before_price, so the strike-through lands on the
		// original price text.
		before_discount=(TextView)convertView.findViewById(R.id.homepager_before_discount);//原价中间线
		before_discount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		// Both prices must be numeric strings: a non-numeric value throws NumberFormatException
		// and a null one throws NullPointerException. For example "12.5" and "9.9" keep the
		// original price visible, while "10" and "10" hide it.
		double before = Double.valueOf(gridview7_info.getBefore_price());
		double after = Double.valueOf(gridview7_info.getAfter_price());
		if(before<=after){
			before_discount.setVisibility(View.GONE); 
			homepager_before_img.setVisibility(View.GONE); 
		}else{
			before_discount.setVisibility(View.VISIBLE);
			homepager_before_img.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	/**
	 * Fields rather than holder members, so they are looked up again on every bind.
	 */
	ImageView homepager_before_img;
	TextView before_discount;
	class ViewHolder {
	      TextView goods_name;
	      TextView before_price;
	      TextView after_price;
	      ImageView goods_img;
	 }
}
