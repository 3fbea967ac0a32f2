/*
 * Shows a member's points shopping cart, loads it from the cart service and lets the user pick
 * items to check out or delete. The lifecycle drives the data: onStart resets the totals and
 * refetches every item into list, and onPause writes each item's quantity back one request at a
 * time before emptying list. The adapter shares list and handler with this activity and reports
 * totals, counts and selection state through handler messages 10 to 13. This class sends itself 14
 * to open the order screen and 15 to confirm a delete, after deleteOrCheckOutShop has filled
 * listgoto.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.android.asynchttp.RequestParams;
import com.android.http.HttpUtil;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.adapter.ShoppingCartAdapter2;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingCartActivity2 extends BaseActivity {

	private ProgressDialog pd = null;

	/**
	 * Points total of the selected items, shown with the 分 suffix; recomputed by selectedAll and
	 * overwritten by handler message 10.
	 */
	public int alltotal = 0;
	CheckBox cb_alldelete, cb_allshopping;
	LinearLayout ll_cbsall, ll_delete,ll_settlement, ll_shopping;
	ListView lv_shopping;
	Button btn_delete, btn_bj;
	ImageView img_backto;
	TextView tv_alltotal, tv_cbdall, tv_title,tv_n;
	String title = "积分购物车";
	/**
	 * True while the delete bar is shown instead of the settlement bar.
	 */
	Boolean edit = false;// 是否编辑
	/**
	 * Value selectedAll writes into every item's chosen state; it is set from a checkbox just
	 * before each call.
	 */
	private boolean flag = true;// 全选
	/**
	 * Badge text such as "(3)" for three selected items, or empty when none is selected.
	 */
	String strn = "";
	String memberid = "";
	Intent intent;
	ShoppingCartAdapter2 adapter;
	Product product;
	List<Product> list;
	/**
	 * Snapshot of the chosen items, rebuilt by deleteOrCheckOutShop before each checkout or
	 * delete.
	 */
	List<Product> listgoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_cart_activity);

		initData();

		initView();

		initLoad();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each return to the foreground shows the dialog, clears the displayed totals and
		// refetches the cart, so selections made before leaving are not kept.
		pd.show();
		initLoad();
		postProducts();// 加载
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Skipped when the cart is empty; otherwise this starts the chain of quantity updates
		// beginning at index 0.
		if (list.size() != 0) {
			setModifyList(0);
		}
	}

	private void initData() {
		pd = new ProgressDialog(this);
		pd.setMessage("正在加载");
		list = new ArrayList<Product>();
		listgoto = new ArrayList<Product>();

		// member_id stays empty when no id is stored, and the requests are then sent with an empty
		// member_id.
		if(PreferencesUtils.getString(this, "member_id") != null){
			memberid = PreferencesUtils.getString(this, "member_id");
		}

	}

	private void initView() {
		ll_cbsall = (LinearLayout) findViewById(R.id.ll_sca_cbsall);
		tv_cbdall = (TextView) findViewById(R.id.tv_sca_cbdall);
		lv_shopping = (ListView) findViewById(R.id.lv_sca_shoping);
		cb_alldelete = (CheckBox) findViewById(R.id.cb_sca_alldelete);
		cb_allshopping = (CheckBox) findViewById(R.id.cb_sca_allshopping);
		tv_alltotal = (TextView) findViewById(R.id.tv_sca_total);
		tv_title = (TextView) findViewById(R.id.head3_title);
		tv_n = (TextView) findViewById(R.id.tv_sca_n);
		btn_bj = (Button) findViewById(R.id.head3_btn_bj);
		btn_delete = (Button) findViewById(R.id.btn_sca_delete);
		ll_shopping = (LinearLayout) findViewById(R.id.ll_sca_shopping);
		ll_delete = (LinearLayout) findViewById(R.id.ll_sca_delete);
		ll_settlement = (LinearLayout) findViewById(R.id.ll_sca_settlement);
		img_backto = (ImageView) findViewById(R.id.head3_backto);
		img_backto.setVisibility(View.VISIBLE);
		btn_bj.setVisibility(View.VISIBLE);

		tv_title.setText(title);
		tv_n.setText(strn);

		cb_alldelete.setOnClickListener(click);
		cb_allshopping.setOnClickListener(click);
		btn_bj.setOnClickListener(click);
		btn_delete.setOnClickListener(click);
		ll_shopping.setOnClickListener(click);
		img_backto.setOnClickListener(click);
		ll_cbsall.setOnClickListener(click);
		tv_cbdall.setOnClickListener(click);
		lv_shopping.setOnItemClickListener(listener);
		intoAdapter();
	}

	private void initLoad() {
		strn = "";
		alltotal = 0;
		flag = true;
		tv_alltotal.setText(alltotal + "分");
		tv_n.setText(strn);
		cb_allshopping.setChecked(false);
		cb_alldelete.setChecked(false);
	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.head3_backto:
				finish();
				break;
			case R.id.head3_btn_bj:
				getEditJudge();
				break;
			case R.id.ll_sca_cbsall:
				// A click on the surrounding layout does not toggle the checkbox, so it is flipped
				// by hand here; a direct checkbox click already has its new state when read below.
				cb_allshopping.setChecked(cb_allshopping.isChecked() ? false
						: true);
				flag = cb_allshopping.isChecked();
				selectedAll();
				break;
			case R.id.cb_sca_allshopping:
				flag = cb_allshopping.isChecked();
				selectedAll();
				break;
			case R.id.ll_sca_shopping:
				deleteOrCheckOutShop();
				// listgoto is filled by the call just above, so an empty list means no item is
				// selected.
				if (listgoto.size() != 0) {
					handler.sendEmptyMessage(14);
				} else {
					toast("请选中商品");
					
				}
				break;
			case R.id.cb_sca_alldelete:
				flag = cb_alldelete.isChecked();
				selectedAll();
				break;
			case R.id.tv_sca_cbdall:
				cb_alldelete.setChecked(cb_alldelete.isChecked() ? false : true);
				flag = cb_alldelete.isChecked();
				selectedAll();
				break;
			case R.id.btn_sca_delete:
				deleteOrCheckOutShop();
				if (listgoto.size() != 0) {
					handler.sendEmptyMessage(15);
				} else {
					toast("请选中商品");
				}
				break;
			}
		}
	};

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		}
	};

	// 点击编辑切换
	private void getEditJudge() {
		// Switching modes clears every selection with flag false, then sets flag back to true, its
		// initial value.
		edit = !edit;
		flag = false;
		selectedAll();
		flag = true;
		if (edit) {
			ll_settlement.setVisibility(View.GONE);
			ll_delete.setVisibility(View.VISIBLE);
			btn_bj.setText(getResources().getString(R.string.complete));

		} else {
			ll_settlement.setVisibility(View.VISIBLE);
			ll_delete.setVisibility(View.GONE);
			btn_bj.setText(getResources().getString(R.string.edit));

		}
		cb_alldelete.setChecked(false);
		cb_allshopping.setChecked(false);
	}

	// 所有商品类目的选择状态实现
	private void selectedAll() {
		// Example: items with integral "50" and num 2, and "30" and num 1, all selected, give 50*2
		// + 30*1 = 130分 and "(2)". A non-numeric integral makes Integer.valueOf throw.
		alltotal = 0;
		int n = 0;
		for (int i = 0; i < list.size(); i++) {
			list.get(i).setChoosed(flag);
			if (list.get(i).isChoosed()) {
				int num = list.get(i).getNum();
				alltotal += Integer.valueOf(list.get(i).getG_integral()) * num;
				n+=1;
			}
		}
		tv_alltotal.setText(alltotal + "分");
		if (n != 0) {
			strn = "(" + n + ")";
		} else {
			strn = "";
		}
		tv_n.setText(strn);
		dataChanged();
	}

	private void deleteOrCheckOutShop() {
		listgoto.clear();
		for (int i = 0; i < list.size(); i++) {
			product = list.get(i);
			if (list.get(i).isChoosed()) {
				listgoto.add(product);
			}
		}	
	}

	// 实现更新数据
	public void dataChanged() {
		// Rebinds the adapter to the current list and handler before redrawing, since the adapter
		// keeps its own references.
		adapter.list = list;
		adapter.mHandler = handler;
		adapter.notifyDataSetChanged();
	}

	private void intoAdapter() {
		// A new adapter is built on every reload, bound to the shared list and handler.
		adapter = new ShoppingCartAdapter2(list, this, handler);
		lv_shopping.setAdapter(adapter);
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			super.handleMessage(message);
			switch (message.what) {
			case 10:
				alltotal = (Integer) message.obj;
				tv_alltotal.setText(alltotal + "分");
				break;
			case 11:
				flag = (Boolean) message.obj;
				// flag keeps the opposite of the reported state, while both checkboxes show the
				// reported state itself.
				flag = !flag;
				cb_allshopping.setChecked((Boolean) message.obj);
				cb_alldelete.setChecked((Boolean) message.obj);
				break;
			case 12:
				if (((Integer) message.obj) != 0) {
					strn = "(" + (Integer) message.obj + ")";
				} else {
					strn = "";
				}
				tv_n.setText(strn);
				break;
			case 13:
				if (list.size() != 0) {
					dataChanged();
				}
				break;
			case 14:
				intent = new Intent();
				intent.setClass(ShoppingCartActivity2.this,
						ConfirmationOrderActivity.class);
				Bundle bundle = new Bundle();
				// A fresh ArrayList goes into the bundle, so clearing listgoto below does not
				// touch the list handed to the Intent; payfor "3" is passed to the order screen.
				bundle.putSerializable("list", new ArrayList<Product>(listgoto));
				intent.putExtras(bundle);
				intent.putExtra("payfor", "3");
				startActivity(intent);
				listgoto.clear();
				break;
			case 15:
				setDeleteList();
				break;
			}
		}
	};

	private void setDeleteList() {
		// The delete runs from the negative button labelled 确定; the positive button labelled 取消
		// only closes the dialog.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this)
				.setTitle("温馨提示").setMessage("确定移出购物车吗？")
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String cart_id = ListToString(listgoto);
						postDeleteList(cart_id);
					}
				}).setPositiveButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		dialog.create().show();

	}

	// //////////////////数据处理

	private String ListToString(List<Product> products) {
		// Joins ids with commas, e.g. ids 3, 7 and 9 give "3,7,9"; an empty list gives "".
		String str = "";
		for (int i = 0; i < products.size(); i++) {
			if (i == 0) {
				str += products.get(i).getId();
			} else {
				str += ("," + products.get(i).getId());
			}

		}
		return str;
	}

	// 加载购物车数据
	private void postProducts() {
		Log.d("dev", "memberid3="+memberid);
		// The list is emptied before the request, so the view shows nothing new until the response
		// is parsed.
		list.clear();
		// The signature covers the same values sent as params, in the order shown; a new parameter
		// has to be added to both.
		String sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID")
				+ SignPut.put("member_id", memberid)
				+ SignPut.put("type", "2"));
		RequestParams params = new RequestParams();
		params.put("member_id", memberid);
		params.put("type", "2");
		params.put("appid", "YOUR_APP_ID");
		params.put("sign", sign);

		HttpUtil.post("http://api.cart-service.example/app/cart/cart_list?", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						Log.d("dev", "response=" + response);

						try {
							// status "n" means no cart data: the server's info is shown and the
							// adapter is rebound to the emptied list.
							if (response.optString("status").equals("n")) {
								toast(response.optString("info"));
								intoAdapter();
							} else {
								// cart is an array of groups, and each group's pro_arr holds the
								// products; all groups are flattened into list.
								JSONArray cart = new JSONArray(response.optString("cart"));
								for (int j = 0; j < cart.length(); j++) {
									JSONArray pro_arr = cart.getJSONObject(j).getJSONArray("pro_arr");
									int count = pro_arr.length();
									for (int i = 0; i < count; i++) {
										product = new Product();
										product.setId(Integer.parseInt(pro_arr.optJSONObject(i).optString("id")));
										product.setName(pro_arr.optJSONObject(i).optString("name"));
										product.setPrice(Double.valueOf(pro_arr.optJSONObject(i).optString("price")));
										// Backslashes are removed from the image path before it is
										// stored.
										product.setImag(pro_arr.optJSONObject(i).optString("img").replaceAll("\\\\", ""));
										product.setG_color(pro_arr.optJSONObject(i).optString("color"));
										product.setG_integral(pro_arr.optJSONObject(i).optString("integral"));
										product.setG_size(pro_arr.optJSONObject(i).optString("size"));
										product.setNum(Integer.parseInt(pro_arr.optJSONObject(i).optString("num")));
										// Every loaded item starts unselected, matching the
										// cleared totals from initLoad.
										product.setChoosed(false);// 设置为未点击状态
										list.add(product);
									}

								}
								intoAdapter();
								
							}
						} catch (Exception e) {
							// Items parsed before the failing one stay in list, but the adapter is
							// not rebound on this path.
							e.printStackTrace();
							toast("数据加载失败");
							ShoppingCartActivity2.this.pd.cancel();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						toast("网络异常");
						ShoppingCartActivity2.this.pd.cancel();
					}

					@Override
					public void onFinish(String url) {
						// Closes the loading dialog once the request ends, including the one
						// opened by postDeleteList.
						ShoppingCartActivity2.this.pd.cancel();

					}

				});
	}

	/**
	 * 删除购物车
	 * 
	 * @param cart_id
	 *            需要删除的id
	 */
	private void postDeleteList(String cart_id) {
		pd.show();
		String sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID")
				+ SignPut.put("cart_id", cart_id)
				+ SignPut.put("member_id", memberid));
		RequestParams params = new RequestParams();
		params.put("member_id", memberid);
		params.put("cart_id", cart_id);
		params.put("appid", "YOUR_APP_ID");
		params.put("sign", sign);
		HttpUtil.post("http://api.cart-service.example/app/cart/del_cart?", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						try {
							toast(response.optString("info"));
						} catch (Exception e) {
							toast("数据加载失败");
							ShoppingCartActivity2.this.pd.cancel();
						}
					}

					@Override
					public void onFailure(Throwable error) {
						ShoppingCartActivity2.this.pd.cancel();
					}

					@Override
					public void onFinish(String url) {
						// The cart is reloaded after every delete attempt; that reload's onFinish
						// closes the dialog opened above.
						postProducts();// 重新加载
					}
				});
	}

	// 退出或者从前台退出时需要更新的数据
	private void setModifyList(final int j) {
		// Updates go out one at a time: each response, or failure, calls this again with j + 1.
		// Once j passes the last index, the list is cleared and the view emptied.
		if (j < list.size()) {
			postSetList(list.get(j).getId() + "", list.get(j).getNum(), j);
		} else {
			list.clear();
			adapter.notifyDataSetChanged();
		}
	}

	private void postSetList(String pid, int n, final int j) {
		String sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID")
				+ SignPut.put("cart_id", pid)
				+ SignPut.put("member_id", memberid)
				+ SignPut.put("num", n + ""));
		RequestParams params = new RequestParams();
		params.put("member_id", memberid);
		params.put("cart_id", pid);
		params.put("num", n + "");
		params.put("appid", "YOUR_APP_ID");
		params.put("sign", sign);
		HttpUtil.post("http://api.cart-service.example/app/cart/upd_cart?", params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(JSONObject response) {
						Log.d("dev", "response=" + response);
						try {
							// The next item is sent only after this one answers, so at most one
							// update request is in flight.
							setModifyList(j + 1);
						} catch (Exception e) {
						}
					}

					@Override
					public void onFailure(Throwable error) {
						toast("网络异常");
						// A failed update is not retried; the chain goes on with the next item.
						setModifyList(j + 1);
					}

					@Override
					public void onFinish(String url) {
					}
				});

	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the window goes away, so it is not left attached to a
		// destroyed activity.
		pd.dismiss();
		super.onDestroy();
		ImageUtil.initClear();
	}

}
