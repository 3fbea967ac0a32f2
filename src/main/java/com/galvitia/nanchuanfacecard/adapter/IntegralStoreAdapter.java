/*
 * Adapts IntegralStoreModel items to item_integralstore rows, each with a name, a points label and
 * a picture loaded from the gift image path. The constructor takes an item width, and getView sets
 * the image height to that width when a row is first inflated. Recycled rows keep both that height
 * and their cached holder, so each call only rebinds name, points and image for the position.
 */
package com.galvitia.nanchuanfacecard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.model.IntegralStoreModel;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IntegralStoreAdapter extends android.widget.BaseAdapter {
	private LayoutInflater inflater;
	public List<IntegralStoreModel> list;
	Context context;
	private IntegralStoreModel goods;
	ImageLoader imageLoader;
	int mitemWidth;

	public IntegralStoreAdapter(Context context, List<IntegralStoreModel> list, int itemWidth){
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
		imageLoader = ImageLoader.getInstance();
		mitemWidth=itemWidth;
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * The row is inflated with a null parent, which is why the InflateParams lint warning is
	 * suppressed here.
	 */
	@SuppressLint("InflateParams") 
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null || convertView.getTag() == null) {
			convertView = inflater.inflate(R.layout.item_integralstore, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.integral_good_name);
			holder.integral = (TextView) convertView.findViewById(R.id.integral_discount);
			holder.img = (ImageView) convertView.findViewById(R.id.integral_photo);
			// The cast requires the image's parent in item_integralstore to be a RelativeLayout,
			// or it throws ClassCastException. The height is set only once per inflated row,
			// because recycled rows skip this branch.
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
			linearParams.height = mitemWidth;
			holder.img.setLayoutParams(linearParams);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		goods = list.get(position);
		holder.name.setText(goods.getName());
		// The points value is shown after a fixed Chinese label.
		holder.integral.setText("积分："+goods.getIntegral());
	 	// The URL is the gift image base path followed by the model's file name, loaded with
	 	// ImageUtil's default display options.
	 	ImageUtil.displayImageUseDefOptions("http://mall-server.example/gift_imgs/" + goods.getImg(), holder.img);
		return convertView;
	}
	 
	class ViewHolder{
		ImageView img;
		TextView name;
		TextView integral;
	}
}
