/*
 * Shows an order's delivery person and shop, each with a rating bar, plus a group of selectable
 * tags and a text box, then posts the review. Tags come first from a cached JSON response read
 * through PerfHelper. If that cache is missing, cannot be parsed or lacks status "y", getAllTags
 * fetches them, caches the raw reply and fills the group. The rating listeners copy values into
 * drating and srating, and tag clicks build selectTag; send() reads all of these. A successful
 * send sets isSendSuccess, and doBack then opens the order list with a refresh action instead of
 * just finishing.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.http.CommentTagsResponse;
import com.galvitia.nanchuanfacecard.http.OrderDetailsResponse;
import com.galvitia.nanchuanfacecard.oil.base.BaseActivity;
import com.galvitia.nanchuanfacecard.oil.util.DisplayUtil;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.PerfHelper;
import com.galvitia.nanchuanfacecard.util.TimeUtils;
import com.galvitia.nanchuanfacecard.util.Utils;
import com.galvitia.nanchuanfacecard.view.TextGroup;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends BaseActivity {
	/**
	 * Used only for the "HH:mm" part of the delivery time; static, so every instance shares one
	 * SimpleDateFormat.
	 */
	public static DateFormat dateFormat = new SimpleDateFormat("HH:mm");

	TextGroup comment_tags_content;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_comment);
		((TextView) findViewById(R.id.head3_title)).setText("评价");
		infoBean = (OrderDetailsResponse.OrderInfoBean) getIntent()
				.getSerializableExtra("item");

		findViewById(R.id.head3_backto).setVisibility(View.VISIBLE);

		delivery_comment_code = (RatingBar) findViewById(R.id.delivery_comment_code);
		delivery_comment_code.setRating(0);

		delivery_name = (TextView) findViewById(R.id.delivery_name);
		delivery_code = (TextView) findViewById(R.id.delivery_code);
		delivery_time = (TextView) findViewById(R.id.delivery_time);

		delivery_name.setText("" + infoBean.delivery_name);
		delivery_code.setText("" + infoBean.deliveryid);

		// Takes the last entry of paystatus_info as the delivery time. An empty list throws here,
		// and a non-numeric time throws at Long.valueOf below.
		String time_str = infoBean.getPaystatus_info().get(infoBean.getPaystatus_info().size() - 1).time;

		// The stored time is in seconds. TimeUtils receives it raw, while Date needs milliseconds,
		// hence the ×1000.
		delivery_time.setText(TimeUtils.getTimeStr(Long.valueOf(time_str)) + dateFormat.format(new Date(Long.valueOf(time_str) * 1000)) + " 左右送达");

		shop_comment_code = (RatingBar) findViewById(R.id.shop_comment_code);
		shop_comment_code.setRating(0);

		shop_name = (TextView) findViewById(R.id.shop_name);
		shop_icon = (ImageView) findViewById(R.id.shop_icon);

		shop_name.setText(infoBean.shopname);

		ImageUtil.displayImageUseDefOptions(infoBean.shop_logo, shop_icon);

		shop_comment_txt = (TextView) findViewById(R.id.shop_comment_txt);
		comment_tags_content = (TextGroup) findViewById(R.id.comment_tags_content);

		// send() reads drating and srating, not the bars. A bar the user never touches is
		// therefore posted as its initial 0.
		delivery_comment_code.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				drating = rating;
			}
		});

		shop_comment_code.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				srating = rating;
			}
		});
	}

	TextView delivery_name, delivery_code, delivery_time, shop_name, shop_comment_txt;
	RatingBar delivery_comment_code, shop_comment_code;
	ImageView shop_icon;
	OrderDetailsResponse.OrderInfoBean infoBean;
	// 配送星级 商家星级
	float drating = 0, srating = 0;
	Gson gson = new Gson();
	String selectTag = new String();

	@Override
	protected void initData() {
		// This key is the one getAllTags writes the server reply under, so after one successful
		// fetch the screen fills from the cache.
		String json = PerfHelper.getStringData("http://api.example/app/order_up/comment_tab");

		// A null or malformed cache either yields a null resp or throws; both cases fall through
		// to a network fetch.
		try {
			CommentTagsResponse resp = gson.fromJson(json, CommentTagsResponse.class);

			if (resp != null && "y".equals(resp.getStatus())) {
				fillView(resp);
			} else {
				getAllTags();
			}
		} catch (Exception e) {
			getAllTags();
		}

	}

	// 选中的标签以 #id# 的形式拼接在 selectTag 中
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Toggles the view's selected state and its "#id#" entry. Example: selecting tags 3
			// then 7 gives "#3##7#"; deselecting 3 removes "#3#" and leaves "#7#".
			if (v.isSelected()) {
				v.setSelected(false);

				selectTag = selectTag.replace("#" + v.getTag() + "#", "");
			} else {
				selectTag = selectTag + "#" + v.getTag() + "#";
				v.setSelected(true);
			}
		}
	};

	public void fillView(CommentTagsResponse responseBean) {
		List<CommentTagsResponse.CTag> tags = responseBean.getInfo();
		if (tags != null) {
			TextView view = null;
			int count = tags.size();
			for (int i = 0; i < count; i++) {
				CommentTagsResponse.CTag tag = tags.get(i);
				// Each tag becomes a TextView whose view tag is the tag id, which clickListener
				// later reads back.
				view = (TextView) LayoutInflater.from(this).inflate(R.layout.preorder_courier_item, null);
				view.setText(tag.getAssess());
				view.setTag(tag.getIid());

				comment_tags_content.addView(view);
				view.setOnClickListener(clickListener);
			}
			// A single global-layout listener goes on the last tag view. After the first layout it
			// resizes the group to its heights value with 5dp margins on each side.
			if (view != null) {
				final View view1 = view;

				view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						comment_tags_content.requestLayout();
						LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, comment_tags_content.heights);

						Integer h = DisplayUtil.dip2px(CommentActivity.this, 5);
						Integer v = DisplayUtil.dip2px(CommentActivity.this, 5);
						ll.setMargins(h, v, h, v);
						comment_tags_content.setLayoutParams(ll);
						// Removing the listener makes the resize run once; otherwise setting
						// layout params would re-trigger layout on every pass.
						view1.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				});
			}
		}
	}

	public void getAllTags() {
		TreeMap<String, String> maps = new TreeMap<String, String>();
		maps.put("appid", "YOUR_APP_ID");

		CusHttpUtil.post("http://app.example/app/order_up/comment_tab", maps, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject response) {
				super.onSuccess(response);
				// The raw reply is cached before its status is checked. A cached reply without
				// status "y" just makes the next initData fetch again.
				PerfHelper.setInfo("http://api.example/app/order_up/comment_tab", response.toString());
				try {
					CommentTagsResponse resp = gson.fromJson(response.toString(), CommentTagsResponse.class);

					if (resp != null && "y".equals(resp.getStatus())) {
						fillView(resp);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish(String arg) {
				super.onFinish(arg);
			}

			// Failures are ignored, so the tag group simply stays empty.
			@Override
			public void onFailure(Throwable error) {
			}
		});
	}

	@Override
	protected void setListener() {

	}

	/**
	 * Click handler taking the clicked view; only send_info acts, by calling send().
	 */
	public void things(View view) {
		switch (view.getId()) {
		case R.id.send_info:
			send();
			break;
		default:
			break;
		}
	}

	boolean isSendSuccess;// 只有评价成功后，回退时到订单列表并刷新表格

	/**
	 * After a successful send, this starts MyIndentActivity2 with the "com.order.reflush" action
	 * and FLAG_ACTIVITY_NEW_TASK. In that branch this screen is not finished. The view argument is
	 * never read, which is why send's handler can pass null.
	 */
	public void doBack(View view) {
		if (isSendSuccess) {
			Intent intent = new Intent();
			intent.setAction("com.order.reflush");
			intent.setPackage(getPackageName());
			intent.setClass(CommentActivity.this, MyIndentActivity2.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			finish();
		}
	}

	/**
	 * Empty review text stops here with a toast. Otherwise ratings are posted as float strings,
	 * e.g. 4 stars becomes "4.0" and an untouched bar "0.0".
	 */
	public void send() {
		String content = shop_comment_txt.getText().toString();
		if (TextUtils.isEmpty(content)) {
			Utils.showToast("请输入评价内容");
		} else {
			Utils.showProcessDialog(this, "正在提交...");
			TreeMap<String, String> maps = new TreeMap<String, String>();
			maps.put("appid", "YOUR_APP_ID");
			maps.put("orderid", infoBean.getOrder_id());
			maps.put("member_id", infoBean.getMemberid());
			maps.put("express_rating", drating + "");
			maps.put("business_rating", srating + "");
			maps.put("comments", content);
			maps.put("shop_id", infoBean.shopid);
			// Turns "#3##7#" into "#3,7#" and then "3,7"; no selection posts an empty string.
			maps.put("comments_tab", selectTag.replace("##", ",").replace("#", ""));

			CusHttpUtil.post("http://app.example/app/order_up/order_comment", maps, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject response) {
					super.onSuccess(response);
					try {

						// Only status "y" counts as success. Any other status shows the server's
						// info text and leaves the form for another try.
						if ("y".equals(response.getString("status"))) {
							isSendSuccess = true;
							doBack(null);
						} else {
							Utils.showToast(response.getString("info"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// onFinish dismisses the progress dialog opened above, whether the post succeeded
				// or failed.
				@Override
				public void onFinish(String arg) {
					super.onFinish(arg);
					Utils.dismissProcessDialog();
				}

				@Override
				public void onFailure(Throwable error) {
					error.printStackTrace();
					showToast("评论失败");
					super.onFailure(error);
				}
			});
		}
	}
}
