/*
 * Loads a shop by mid with a signed post. initShop() then fills the head and turns the goods array
 * into Products sorted by branch_name. It restores counts and choices from cacheCarProduct and
 * hands the list, with its category names, to DetailsListFragment, while CommentsFragement waits
 * hidden in the same frame. Both fragments get the container and the head height, so their lists
 * can scroll the head away. recount() totals the chosen dishes and writes this shop's cache entry;
 * it runs after loading and on each message 213 to the static handler, which exists between
 * onCreate and onDestroy. checkout() turns the cached list into dishstr JSON for
 * DiningWayActivity.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.example.stickyheader.CommentsFragement;
import com.example.stickyheader.DetailsListFragment;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.sys.Constant;
import com.galvitia.nanchuanfacecard.util.BigNumber;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * A food shop: its head, the dish menu (DetailsListFragment) and the comments (CommentsFragement). The dishes the
 * user chooses are kept per shop in cacheCarProduct; checkout goes on to DiningWayActivity.
 */
public class GourmetMerchantDetailsActivity3 extends FragmentActivity {
	/** Message 213: the chosen dishes changed. */
	public static Handler handler;
	/** shop_id to the dishes chosen there. */
	public static Map<String, List<Product>> cacheCarProduct = new HashMap<String, List<Product>>();

	/**
	 * The shop id from the Intent. It is the key into cacheCarProduct and the shop_id of each
	 * dish.
	 */
	String mid;
	/**
	 * Defaults to 1, and the value 0 blocks checkout.
	 */
	int closeFlag;
	/**
	 * All dishes in menu order. A selected position and the fragment's list refer to this order.
	 */
	ArrayList<Product> products = new ArrayList<Product>();
	TextView tv_count, tv_total, shop_part_1, shop_part_2;
	LinearLayout container;
	/**
	 * Both stay null until the shop reply arrives, so tab clicks before then do nothing.
	 */
	Fragment details, comments;
	/**
	 * The total of the last recount(), which checkout sends as paymoney.
	 */
	double total;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gourmet_merchant_details_activity3);
		mid = getIntent().getStringExtra("mid");
		closeFlag = getIntent().getIntExtra("closeFlag", 1);
		container = (LinearLayout) findViewById(R.id.container);
		tv_count = (TextView) findViewById(R.id.tv_gmd_count);
		tv_total = (TextView) findViewById(R.id.tv_gmd_total);
		shop_part_1 = (TextView) findViewById(R.id.shop_part_1);
		shop_part_2 = (TextView) findViewById(R.id.shop_part_2);
		shop_part_1.setOnClickListener(click);
		shop_part_2.setOnClickListener(click);
		findViewById(R.id.tv_gmd_buy).setOnClickListener(click);
		// The static handler is replaced on each onCreate, so the newest instance of this screen
		// gets message 213.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 213) {
					recount();
				}
			}
		};
		postShopDetail();
	}

	public void doBack(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the handler lets senders tell, by a null check, that the screen is gone.
		handler = null;
		ImageUtil.initClear();
	}

	private void postShopDetail() {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("appid", "YOUR_APP_ID");
		params.put("shop_id", mid);
		params.put("sign", Sign.sign(SignPut.put("appid", "YOUR_APP_ID") + SignPut.put("shop_id", mid)));
		CusHttpUtil.post(Constant.FOOD_SHOP_DETAILS_DC_URL, params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				if ("y".equals(response.optString("status"))) {
					initShop(response.optJSONObject("info"));
				} else {
					Toast.makeText(GourmetMerchantDetailsActivity3.this, response.optString("info"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void initShop(JSONObject info) {
		JSONObject shop = info.optJSONObject("shop");
		TextView title = (TextView) findViewById(R.id.head2_title);
		title.setTag(shop.optString("name"));
		title.setText(shop.optString("name"));
		((TextView) findViewById(R.id.tv_gmd_name)).setText(shop.optString("name"));
		((TextView) findViewById(R.id.tv_gmd_info)).setText("起送 ¥" + shop.optString("starting_price") + " | 配送 ¥" + shop.optString("freight"));
		((TextView) findViewById(R.id.tv_gmd_address)).setText(shop.optString("address"));
		// A shoplogo extra takes the place of the shop's picture.
		String logo = getIntent().hasExtra("shoplogo") ? getIntent().getStringExtra("shoplogo") : shop.optString("picture");
		ImageUtil.displayImageUseDefOptions(logo, (ImageView) findViewById(R.id.img_gmd_logo));

		List<Product> goods = new Gson().fromJson(info.optJSONArray("goods").toString(), new TypeToken<List<Product>>() {
		}.getType());
		// the menu shows one run of dishes per category
		Collections.sort(goods, new Comparator<Product>() {
			@Override
			public int compare(Product a, Product b) {
				return a.getBranch_name().compareTo(b.getBranch_name());
			}
		});
		// Dishes matched by id to the cached choice get their count and flag back, so the basket
		// survives leaving and reopening the shop.
		List<Product> chosen = cacheCarProduct.get(mid);
		String select = getIntent().getStringExtra("selectproduct");
		List<String> names = new ArrayList<String>();
		int selected = -1;
		for (Product product : goods) {
			for (int i = 0; chosen != null && i < chosen.size(); i++) {
				if (chosen.get(i).getId().equals(product.getId())) {
					product.setNum(chosen.get(i).getNum());
					product.setChoosed(true);
				}
			}
			// Categories are collected in order of first appearance, which after the sort matches
			// their order in products. That makes an index in names a section index.
			if (!names.contains(product.getBranch_name())) {
				names.add(product.getBranch_name());
			}
			if (String.valueOf(product.getId()).equals(select)) {
				// The size before the add is this dish's index in products.
				selected = products.size();
				// With isBuy, a dish not yet chosen is put in the basket with count 1, and a
				// chosen one keeps its count.
				if (getIntent().getBooleanExtra("isBuy", false) && !product.isChoosed()) {
					product.setChoosed(true);
					product.setNum(1);
				}
			}
			products.add(product);
		}
		// the chosen dish is given as its section and its row within that section
		int selectSectionIndex = 0, selectIndex = 0;
		// For example, with categories [A, A, B, B, B] and selected = 3, the section B has index
		// 1. The loop sees products[2] is B, so selectIndex becomes 1. It then sees products[1] is
		// A and stops, leaving row 1 within the section.
		if (selected >= 0) {
			String section = products.get(selected).getBranch_name();
			selectSectionIndex = names.indexOf(section);
			while (selectIndex < selected && products.get(selected - selectIndex - 1).getBranch_name().equals(section)) {
				selectIndex++;
			}
		}
		// This runs before the fragments are added, so the bar shows the restored basket and the
		// cache holds an entry for mid even when it is empty.
		recount();

		// The shop head's height is how far the lists may scroll the container.
		int distance = findViewById(R.id.ll_gmd_shop).getHeight();
		View content = findViewById(R.id.fl_gmd_content);
		// The frame is sized to the container minus the tab bar, so it fills the container once
		// the head has scrolled off. For example, 1600 − 100 gives 1500.
		content.getLayoutParams().height = container.getHeight() - shop_part_1.getHeight();
		content.requestLayout();

		DetailsListFragment detailsFragment = new DetailsListFragment();
		Bundle args = new Bundle();
		args.putSerializable("values", products);
		args.putStringArray("names", names.toArray(new String[0]));
		args.putInt("selectIndex", selectIndex);
		args.putInt("selectSectionIndex", selectSectionIndex);
		detailsFragment.setArguments(args);
		detailsFragment.setScrollParent(container, distance);
		CommentsFragement commentsFragment = new CommentsFragement();
		Bundle commentArgs = new Bundle();
		commentArgs.putString("mid", mid);
		commentsFragment.setArguments(commentArgs);
		commentsFragment.setScrollParent(container, distance);
		details = detailsFragment;
		comments = commentsFragment;
		// Both fragments share one frame with comments hidden. commitAllowingStateLoss lets the
		// commit run even if the reply arrives after state has been saved.
		getSupportFragmentManager().beginTransaction().add(R.id.fl_gmd_content, details)
				.add(R.id.fl_gmd_content, comments).hide(comments).commitAllowingStateLoss();
	}

	/** Counts the chosen dishes, shows the count and the total, and keeps them for this shop. */
	void recount() {
		List<Product> chosen = new ArrayList<Product>();
		int count = 0;
		total = 0;
		for (Product product : products) {
			// A dish that is flagged but has count 0 is skipped. For example, 12.5 × 2 and 8 × 1
			// give count 3 and total 33.
			if (product.isChoosed() && product.getNum() > 0) {
				chosen.add(product);
				count += product.getNum();
				total += product.getPrice() * product.getNum();
			}
		}
		// An empty list is stored too, so checkout's empty check sees it.
		cacheCarProduct.put(mid, chosen);
		tv_count.setText(count == 0 ? "购物车是空的" : "已选 " + count + " 份");
		tv_total.setText(count == 0 ? "" : "¥" + BigNumber.mulByTwoBit(total, 1.0));
	}

	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.shop_part_1:
			case R.id.shop_part_2:
				if (details != null) {
					// shop_part_1 is the menu tab and shop_part_2 the comments tab.
					boolean menu = v.getId() == R.id.shop_part_1;
					getSupportFragmentManager().beginTransaction().show(menu ? details : comments)
							.hide(menu ? comments : details).commitAllowingStateLoss();
					shop_part_1.setTextColor(getResources().getColor(menu ? R.color.blue_light : R.color.light_gray));
					shop_part_2.setTextColor(getResources().getColor(menu ? R.color.light_gray : R.color.blue_light));
				}
				break;
			case R.id.tv_gmd_buy:
				checkout();
				break;
			}
		}
	};

	private void checkout() {
		List<Product> chosen = cacheCarProduct.get(mid);
		if (chosen == null || chosen.isEmpty()) {
			Toast.makeText(this, "请先选择商品", Toast.LENGTH_SHORT).show();
			return;
		}
		// A closed shop refuses checkout even when the basket is full.
		if (closeFlag == 0) {
			Toast.makeText(this, "商家休息中，暂不接单", Toast.LENGTH_SHORT).show();
			return;
		}
		JsonArray dishes = new JsonArray();
		StringBuilder goodsid = new StringBuilder();
		for (Product product : chosen) {
			JsonObject dish = new JsonObject();
			dish.addProperty("goods_id", "" + product.getId());
			dish.addProperty("name", product.getName());
			dish.addProperty("num", product.getNum());
			dish.addProperty("price", product.getPrice());
			dish.addProperty("shop_id", mid);
			dishes.add(dish);
			// The ids are joined by commas, for example "12,15".
			goodsid.append(goodsid.length() == 0 ? "" : ",").append(product.getId());
		}
		Intent intent = new Intent(this, DiningWayActivity.class);
		intent.putExtra("paymoney", total);
		intent.putExtra("dishstr", dishes.toString());
		intent.putExtra("goodsid", goodsid.toString());
		startActivity(intent);
	}
}
