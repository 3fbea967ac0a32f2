/*
 * Binds HomePagerGridview8 items to photo_layout grid cells with a name, two prices and a photo
 * loaded from a fixed shop-image base path. The constructor keeps the caller's list and an item
 * width. On inflation getView builds a ViewHolder, sets the photo height to that width and stores
 * the holder as the view's tag; recycled views take the holder back from the tag. After binding
 * text and image, it applies a strike-through to the original price and leaves the visibility of
 * that price and its icon as the layout defines it.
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
import com.galvitia.nanchuanfacecard.model.HomePagerGridview8;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.util.List;

public class PhotoWallAdapter8 extends BaseAdapter{
	
	Context context;
	int mitemWidth;
	
	List<HomePagerGridview8> list;
	private LayoutInflater inflater;
	HomePagerGridview8 gridview8_info;
	/**
	 * One holder reference shared by every call; it is reassigned at the start of each bind.
	 */
	ViewHolder holder;
	public PhotoWallAdapter8(Context context,List<HomePagerGridview8> gridview8_list,int itemWidth){
		this.list=gridview8_list;
		this.context=context;		
		inflater=LayoutInflater.from(context);
		mitemWidth=itemWidth;
	}
	@Override
	public int getCount() {
	// There is no null check, so a null list throws here.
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
		
		//将converView作为参数传值，避免重复生产内存
		
		 HomePagerGridview8 gridview8_info=list.get(position);
		 if(convertView==null){
			 holder=new ViewHolder();
			 // Passing null as the parent means layout params come only from the inflated XML.
			 // That is why the photo's own params are read and adjusted right after.
			 convertView=inflater.inflate(R.layout.photo_layout, null);
			
				holder.goods_name=(TextView) convertView.findViewById(R.id.homepager_good_name);
				holder.before_price=(TextView) convertView.findViewById(R.id.homepager_before_discount);		
				holder.after_price=(TextView) convertView.findViewById(R.id.homepager_after_discount);
				holder.goods_img=(ImageView) convertView.findViewById(R.id.homepager_photo);
				// The cast needs the photo's parent in photo_layout to be a RelativeLayout.
				RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.goods_img.getLayoutParams();
				linearParams.height = mitemWidth;// 控件的高强制设成mitemWidth   
				holder.goods_img.setLayoutParams(linearParams); //使设置好的布局参数应用到goods_img上 
				
				convertView.setTag(holder);//保存对象到converView
		 }else{
			 // Only recycled views reach this branch; their tag is the holder stored when they
			 // were first inflated.
			 holder=(ViewHolder) convertView.getTag();
		 }
	
		 holder.goods_name.setText(gridview8_info.getGood_name());
		 holder.before_price.setText(gridview8_info.getBefore_price());
		 holder.after_price.setText(gridview8_info.getAfter_price());
		 // The image name is appended to a fixed base path, so a null name becomes the text "null"
		 // in the request.
		 ImageUtil.displayImageUseDefOptions("http://app.example/shop_imgs/"+gridview8_info.getImage(), holder.goods_img);	
		 homepager_before_img = (ImageView) convertView.findViewById(R.id.homepager_before_img);
		 // This resolves to the same view as holder.before_price.
		 before_discount=(TextView)convertView.findViewById(R.id.homepager_before_discount);//原价中间线
		 // setFlags replaces all paint flags with strike-through alone, so any other flag on that
		 // paint is cleared.
		 before_discount.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		
		return convertView;
	}
	ImageView homepager_before_img;
	TextView before_discount;
	class ViewHolder {
      TextView goods_name;
      TextView before_price;
      TextView after_price; 
      ImageView goods_img;
 }
}
