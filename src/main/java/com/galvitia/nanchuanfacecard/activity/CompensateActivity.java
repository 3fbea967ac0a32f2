/*
 * Shows a complaint form for an order: five type buttons toggle and collect their labels in types,
 * and send() posts them with the opinion text. If the order already carries complaint info, the
 * form becomes read-only: the submit view is hidden, the status text is shown and the stored types
 * are reselected. The intent extra "timeout" equal to "1" preselects btn1. A successful post sets
 * isSendSuccess, so doBack reopens the order list with a refresh action.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.http.OrderDetailsResponse;
import com.galvitia.nanchuanfacecard.oil.base.BaseActivity;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.Utils;

import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CompensateActivity extends BaseActivity {

	@Override
	protected void initView() {
		setContentView(R.layout.activity_compensate);

		infoBean = (OrderDetailsResponse.OrderInfoBean) getIntent().getSerializableExtra("item");

		TextView head3_title = (TextView) findViewById(R.id.head3_title);
		Button head3_btn_bj = (Button) findViewById(R.id.head3_btn_bj);

		head3_btn_bj.setText("赔付细则");
		head3_btn_bj.setBackgroundColor(0);
		head3_btn_bj.setVisibility(View.VISIBLE);
		head3_btn_bj.setTextColor(Color.parseColor("#878787"));
		head3_title.setText("投拆申请");
		findViewById(R.id.head3_backto).setVisibility(View.VISIBLE);

		other = (TextView) findViewById(R.id.other);
		tips = (TextView) findViewById(R.id.tips);

		send_info = findViewById(R.id.send_info);

		// Non-null complaint info means a complaint already exists, so the form is only displayed.
		OrderDetailsResponse.ComplaintsInfoBean bean = infoBean.getComplaints_info();
		if (bean != null) {
			send_info.setVisibility(View.GONE);
			tips.setText(bean.getZt_txt());
			tips.setVisibility(View.VISIBLE);

			String types = bean.getC_type();
			if (!TextUtils.isEmpty(types)) {
				String typearray[] = types.split(",");
				for (String type : typearray) {
					// Looks up a view in the window whose tag equals the stored type string.
					// Passing it to things() toggles it exactly as a user click would, which also
					// appends its label to types.
					View button = getWindow().getDecorView().findViewWithTag(type);
					if (button != null) {
						things(button);
					}
				}
			}

			other.setText(bean.getOpinion());
			other.setEnabled(false);
		}

		// Goes through things(), so btn1 is toggled and its label added to types.
		if ("1".equals(getIntent().getStringExtra("timeout"))) {
			things(findViewById(R.id.btn1));
		}

		head3_btn_bj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CompensateActivity.this, WebViewActivity.class);
				intent.putExtra("url", "http://app.example/app/cont");
				startActivity(intent);
			}
		});
	}

	TextView other;
	View send_info;

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
	}

	public String types = "";

	boolean isSendSuccess;// 只有提交成功后，回退时到订单列表并刷新表格

	OrderDetailsResponse.OrderInfoBean infoBean;

	public void doBack(View view) {
		if (isSendSuccess) {
			Intent intent = new Intent();
			intent.setAction("com.order.reflush");
			intent.setPackage(getPackageName());
			intent.setClass(CompensateActivity.this, MyIndentActivity2.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			finish();
		}
	}


	/**
	 * Shared click handler: send_info submits, btn1–btn5 toggle complaint types, and to_role_btn
	 * opens the same rules page as the header button.
	 */
	public void things(View view) {
		switch (view.getId()) {
			case R.id.send_info:
				send();
				break;
			case R.id.btn1:
			case R.id.btn2:
			case R.id.btn3:
			case R.id.btn4:
			case R.id.btn5: {
				TextView textView = (TextView) view;
				if (view.isSelected()) {
					view.setSelected(false);

					// types keeps each selected label followed by a comma. Example: "A,B," with A
					// deselected becomes "B,".
					types = types.replace(textView.getText().toString() + ",", "");
				} else {
					view.setSelected(true);
					// The trailing comma stays and is posted as is in c_type.
					types += textView.getText().toString() + ",";
				}

			}
			break;
			case R.id.to_role_btn: {
				Intent intent = new Intent();
				intent.setClass(CompensateActivity.this, WebViewActivity.class);
				intent.putExtra("url", "http://app.example/app/cont");
				startActivity(intent);
			}
			break;
			default:
				break;
		}
	}

	TextView tips;

	public void send() {
		// At least one type must be selected; the opinion text may be empty.
		if (TextUtils.isEmpty(types)) {
			Utils.showToast("请选择投拆类型");
		} else {
			Utils.showProcessDialog(this, "正在提交...");
			TreeMap<String, String> maps = new TreeMap<String, String>();
			maps.put("appid", "YOUR_APP_ID");
			maps.put("orderid", infoBean.getOrder_id());
			maps.put("member_id", infoBean.getMemberid());
			// The total price is sent as its string form.
			maps.put("total_price", infoBean.getTotalprice() + "");
			maps.put("c_type", types);
			maps.put("opinion", other.getText().toString());

			CusHttpUtil.post("http://app.example/app/order_up/order_complaints", maps, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(JSONObject response) {
					super.onSuccess(response);
					try {

						// On success the user stays on this screen with the submit view hidden;
						// only the later doBack leads to the order list.
						if ("y".equals(response.getString("status"))) {
							isSendSuccess = true;
							tips.setVisibility(View.VISIBLE);
							findViewById(R.id.send_info).setVisibility(View.GONE);
							showToast("申请成功");
						} else {
							Utils.showToast(response.getString("info"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFinish(String arg) {
					super.onFinish(arg);
					Utils.dismissProcessDialog();
				}

				// The dialog is dismissed here as well as in onFinish.
				@Override
				public void onFailure(Throwable error) {
					error.printStackTrace();
					showToast("提交失败，请使用电话投拆");
					super.onFailure(error);
					Utils.dismissProcessDialog();
				}
			});
		}
	}
}
