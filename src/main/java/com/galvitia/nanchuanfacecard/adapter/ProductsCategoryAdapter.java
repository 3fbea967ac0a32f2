/*
 * Shows CommodityType categories in category_list_item cells, each with a name and a logo loaded
 * from a fixed product-type image base path. The constructor stores the list and an item width.
 * getView forces the logo height to that width once per inflated view and rebinds the name and
 * logo on every call.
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
import com.galvitia.nanchuanfacecard.base.CommodityType;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.util.List;
import java.util.Random;

public class ProductsCategoryAdapter extends BaseAdapter {
	Context context;
	public List<CommodityType> list;
	private LayoutInflater inflater;
	private CommodityType comtype;
	/**
	 * The 100 default is always replaced, since the only constructor assigns itemWidth.
	 */
	int mitemWidth = 100;
	
	int[] colors = { 0x00FFFFFF, 0xA0000000, 0xA0FF0000, 0xA0FFA500,
			0xA0FFFF00, 0xA000FFFF, 0xA00000FF, 0xA0FFC0CB, 0xA0FFF0F5 };
	Random random = new Random();

	public ProductsCategoryAdapter(Context context, List<CommodityType> list,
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
		// A recycled view without a tag is replaced, so the cast below always finds a ViewHolder.
		if (convertView == null || convertView.getTag() == null) {

			convertView = inflater.inflate(R.layout.category_list_item, null);
			holder = new ViewHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.img_cli_logo);
			holder.name = (TextView) convertView.findViewById(R.id.tv_cli_name);

			// The cast requires the logo's parent in category_list_item to be a RelativeLayout.
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.logo.getLayoutParams();
			linearParams.height = mitemWidth;// 控件的高强制设成mitemWidth
			holder.logo.setLayoutParams(linearParams); // 使设置好的布局参数应用到logo上 
			convertView.setTag(holder);
		}
		holder = (ViewHolder) convertView.getTag();
		comtype = list.get(position);
		holder.name.setText(comtype.getG_t_name());
		// Forced visible on every bind, so a recycled cell shows its name whatever visibility it
		// had before.
		holder.name.setVisibility(View.VISIBLE);
		// getLogo is appended directly to the base path, so a null logo becomes "null" in the
		// request.
		ImageUtil.displayImageUseDefOptions("http://app.example/ptype_imgs/"+comtype.getLogo(), holder.logo);
		return convertView;
	}

	class ViewHolder {
		ImageView logo;
		TextView name;
	}

}
