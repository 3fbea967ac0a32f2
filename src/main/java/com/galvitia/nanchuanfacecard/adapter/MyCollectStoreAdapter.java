/*
 * Lists a user's collected stores with name, popularity text, star rating and picture, and removes
 * a store after the user confirms in a dialog. Each bind stores the row's MyCollecStoreInfo on its
 * delete button. The listener, attached once per inflated row, reads that tag at confirmation time
 * and hands it to deleteItem. deleteItem sends a signed request and removes the item from the
 * shared list when the reply's status is anything but "n". The list passed to the constructor is
 * thus changed in place by the adapter.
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
import com.galvitia.nanchuanfacecard.model.MyCollecStoreInfo;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

public class MyCollectStoreAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	public List<MyCollecStoreInfo> list;
	Context context;
	private MyCollecStoreInfo store;
	/**
	 * Both fields point at views of the last inflated row only and are replaced on each inflation.
	 */
	ImageView mycollect_store_img;
	ImageView mycollect_delete_store;
	/**
	 * Assigned when the user confirms a deletion; the same value feeds the signature and the
	 * request.
	 */
	String type;
	public MyCollectStoreAdapter(Context context, List<MyCollecStoreInfo> list){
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
		// The delete listener is bound once at inflate; it takes the row's item from the delete
		// button's tag, which each bind sets.
		if (conver == null || conver.getTag() == null) {
			conver = inflater.inflate(R.layout.item_my_collect_store, null);
			holder = new ViewHolder();
			holder.store_name = (TextView) conver.findViewById(R.id.mycollcet_store_name);
			holder.popularity = (TextView) conver.findViewById(R.id.mycollect_store_price2);
			holder.mycollect_store_img = (ImageView) conver.findViewById(R.id.mycollect_store_img);
			holder.rating = (RatingBar) conver.findViewById(R.id.mycollect_store_ratingbar);
			mycollect_store_img = (ImageView) conver.findViewById(R.id.mycollect_store_img);
			mycollect_delete_store = (ImageView) conver.findViewById(R.id.mycollect_storedelete);
			mycollect_delete_store.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(context).setTitle("温馨提示")
							.setMessage("确定要删除吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									type = "gooddelete";
									// The string to sign joins the appid pair and then the type
									// pair; Sign.sign turns it into the value sent as sign.
									String signStr = SignPut.put("appid", "appjk")+SignPut.put("type", type);
									String sign = Sign.sign(signStr);
									// The cast depends on getView having tagged this button with a
									// MyCollecStoreInfo.
									deleteItem((MyCollecStoreInfo) v.getTag(),type,sign);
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
		store = list.get(position);
		// Set on every bind, so after recycling the delete button carries the store now shown at
		// this position.
		conver.findViewById(R.id.mycollect_storedelete).setTag(store);
		holder.store_name.setText(store.getStore_name());
		holder.popularity.setText(store.getPopularity());
		holder.rating.setRating(Float.valueOf(store.getRating()));
		// The picture URL joins the gift image base path with the store's image file name.
		ImageUtil.displayImageUseDefOptions("http://mall-server.example/gift_imgs/" + store.getImage(), holder.mycollect_store_img);
		return conver;
	}
	class ViewHolder{
		TextView store_name;
		TextView popularity;
		ImageView mycollect_store_img;
		RatingBar rating;
	}
	
	/**
	 * 删除列表中的项
	 * @param item
	 * @param type
	 * @param sign
	 */
	private void deleteItem(final MyCollecStoreInfo item,String type,String sign){
		// Parameters sorted by key.
		TreeMap<String, String> params = new TreeMap<String, String>();
		// The request carries the store's id with type, appid and sign, all kept in key order by
		// the TreeMap.
		params.put("id", item.getId());
		params.put("type", type);
		params.put("appid", "appjk");
		params.put("sign", sign);
		// The post is asynchronous; the row is only removed once a success reply arrives.
		CusHttpUtil.post("https://mall-server.example/app/login_app/login", params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(JSONObject response) {
				
				try {
					// "n" means failure; otherwise the row is removed.
					if(response.optString("status").equals("n")){
							
					}else{
						// remove(Object) takes out the first element equal to item, and
						// notifyDataSetChanged makes the view rebuild its rows from the shortened
						// list.
						list.remove(item);
						notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
			}
			
			// If the request fails, the list and the view stay as they were.
			@Override
			public void onFailure(Throwable error) {
				
			}
			
			@Override
			public void onFinish(String url) {
				
			}
		});
	}
	
}
