/*
 * Shows a user's collected goods as rows with name, price, star rating and picture, and lets each
 * row be removed after a confirmation dialog. The delete button's tag carries the bound item:
 * getView writes it on every bind, and the click listener reads it when the user confirms.
 * deleteItem then posts a signed request. When the reply's status is not "n", it removes that same
 * item from the list and refreshes the view. The list given to the constructor is therefore both
 * the display source and what the network callback changes in place.
 */
package com.galvitia.nanchuanfacecard.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.model.MyCollectGoodsInfo;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class MyCollectGoodsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	public List<MyCollectGoodsInfo> list;
	Context context;
	private MyCollectGoodsInfo goods;
	/**
	 * Both fields hold views from the most recently inflated row only. They are overwritten on
	 * each inflation and do not follow the row being bound.
	 */
	ImageView mycollect_goods_img;
	ImageView mycollect_delete_collect;
	/**
	 * Set to "gooddelete" when a deletion is confirmed, then used both in the signature input and
	 * as a request parameter.
	 */
	String type;
	 
	public MyCollectGoodsAdapter(Context context, List<MyCollectGoodsInfo> list){
		this.list = list;
		this.context = context;
		inflater = LayoutInflater.from(context);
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
	
	@SuppressLint("InflateParams")
	public View getView(final int position, View conver, ViewGroup vg) {
		ViewHolder holder;
		// The delete listener is attached only when the row is inflated; it takes the row's item
		// from the delete button's tag, which each bind sets.
		if (conver == null || conver.getTag() == null) {
			conver = inflater.inflate(R.layout.item_my_collect_goods, null);
			holder = new ViewHolder();
			holder.goods_name = (TextView) conver.findViewById(R.id.mycollcet_goods_name);
			holder.goods_price = (TextView) conver.findViewById(R.id.mycollect_goods_price2);
			holder.mycollect_goods_img = (ImageView) conver.findViewById(R.id.mycollect_goods_img);
			holder.rating = (RatingBar) conver.findViewById(R.id.mycollect_goods_ratingbar);
			mycollect_goods_img = (ImageView) conver.findViewById(R.id.mycollect_goods_img);
			mycollect_delete_collect = (ImageView) conver.findViewById(R.id.mycollect_goods_delete);
			mycollect_delete_collect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(context).setTitle("温馨提示")
							.setMessage("确定要删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									type = "gooddelete";
									// The signature input is the appid pair followed by the type
									// pair, built by SignPut and passed to Sign.sign. The result
									// travels as the sign parameter.
									String signStr = SignPut.put("appid", "appjk")+SignPut.put("type", type);
									String sign = Sign.sign(signStr);
									// The cast relies on getView having set a MyCollectGoodsInfo
									// tag on this button.
									deleteItem((MyCollectGoodsInfo) v.getTag(),type,sign);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.cancel();
								}
							});
							dialog.create().show();
				}
			});
			conver.setTag(holder);
		} else {
			holder = (ViewHolder) conver.getTag();
		}
		goods = list.get(position);
		// This tag is rewritten on every bind, so a recycled row's delete button refers to the
		// item now shown at this position.
		conver.findViewById(R.id.mycollect_goods_delete).setTag(goods);
		holder.goods_name.setText(goods.getGoods_name());
		holder.goods_price.setText(goods.getGoods_price());
		holder.rating.setRating(Float.valueOf(goods.getRating()));
		ImageUtil.displayImageUseDefOptions("http://mall-server.example/gift_imgs/" + goods.getImage(), holder.mycollect_goods_img);
		return conver;
	}
	
	
	/**
	 * 删除列表中的项
	 * @param item
	 * @param type
	 * @param sign
	 */
	private void deleteItem(final MyCollectGoodsInfo item,String type,String sign){
		// A TreeMap keeps the parameters sorted by key.
		TreeMap<String, String> params = new TreeMap<String, String>();
		// The item's id tells the server which collected entry to delete; it is sent alongside
		// type, appid and sign.
		params.put("id", item.getId());
		params.put("type", type);
		params.put("appid", "appjk");
		params.put("sign", sign);
		// The row stays visible until the success callback removes it; nothing in the list changes
		// before the reply arrives.
		CusHttpUtil.post("https://mall-server.example/app/login_app/login", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				
				try {
					// A status of "n" is treated as failure; any other status removes the row.
					if(response.optString("status").equals("n")){
							
					}else{
						// remove(Object) drops the first element equal to item, so with two equal
						// entries only one goes. notifyDataSetChanged then redraws the rows from
						// the shortened list.
						list.remove(item);
						notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
			}
			
			// On a failed request the list is left unchanged.
			@Override
			public void onFailure(Throwable error) {
				
			}
			
			@Override
			public void onFinish(String url) {
				
			}
		});
	}
	class ViewHolder{
		TextView goods_name;
		TextView goods_price;
		ImageView mycollect_goods_img;
		RatingBar rating;
	}
	
}
