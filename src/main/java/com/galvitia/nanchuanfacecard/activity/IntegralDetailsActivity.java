/*
 * Shows one order's delivery details, remark and a paged grid of its items, loaded from the
 * order_detail endpoint. onCreate builds the progress dialog, reads the order id and member id
 * from the launching intent, then sends the first request. Pull-to-refresh and load-more go
 * through the same RefreshMyIndent call, and the prebusiness field records which of the three
 * started it. A successful response is parsed into an OrderDetailEntity and handed to
 * initOrderDetail, and prebusinessOk closes the loading indicator that matches that mode. The
 * offset of the next request is the current adapter's item count.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.android.asynchttp.RequestParams;
import com.android.http.HttpUtil;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.adapter.IntegralDetailAdapter;
import com.galvitia.nanchuanfacecard.oil.entity.OrderDetailEntity;
import com.galvitia.nanchuanfacecard.oil.util.GsonUtil;
import com.galvitia.nanchuanfacecard.oil.util.LogUtil;
import com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;

import org.json.JSONObject;

public class IntegralDetailsActivity extends Activity {
	ImageView go_back;
	GridView list;
	String memberid;
	PullToRefreshLayout prl_prebusiness;
	String sign;
	private TextView mOrderConsignee;
	private TextView mOrderMobile;
	private TextView mOrderAddress;
	private TextView mOrderRemark;

	// 0 = initial load, 1 = pull to refresh, 2 = load more
	int prebusiness = 0;
	private ProgressDialog pd = null;
	private boolean isFirstIn = true;
	private IntegralDetailAdapter mAdapter;
	String id;

	/**
	 * Each gesture only sets the mode and sends the request again; prebusinessOk closes the
	 * layout's own indicator later.
	 */
	PullToRefreshLayout.OnRefreshListener prlistener_prebusiness = new PullToRefreshLayout.OnRefreshListener() {

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			prebusinessRefresh();
		}

		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			prebusinessLoadMore();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.integraldetails);
		// initData must run before initLoad because initLoad shows the dialog it creates, and
		// initView must run before initLoad because the request needs id and memberid from the
		// intent.
		initData();
		initView();
		initLoad();
	}

	private void initLoad() {
		pd.show();
		RefreshMyIndent(memberid, sign);

	}

	private void initData() {

		pd = new ProgressDialog(this);
		pd.setMessage("正在加载");

	}

	private void initView() {

		mOrderConsignee = (TextView) findViewById(R.id.order_consignee);
		mOrderMobile = (TextView) findViewById(R.id.order_mobile);
		mOrderAddress = (TextView) findViewById(R.id.order_address);
		mOrderRemark = (TextView) findViewById(R.id.order_detail_remark);

		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		memberid = intent.getStringExtra("memberid");

		prl_prebusiness = (PullToRefreshLayout) findViewById(R.id.refresh_myindent2);
		go_back = (ImageView) findViewById(R.id.myindent_goback2);
		list = (GridView) findViewById(R.id.myindent_listView2);

		prl_prebusiness.setOnRefreshListener(prlistener_prebusiness);

		go_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void prebusinessRefresh() {
		// The adapter is cleared first because the request reads its offset from the adapter's
		// count, so a refresh asks again from the beginning instead of after the old rows.
		prebusiness = 1;
		if (mAdapter != null) {
			mAdapter.clear();
			mAdapter.notifyDataSetChanged();
		}
		RefreshMyIndent(memberid, sign);

	}

	private void prebusinessLoadMore() {
		prebusiness = 2;
		RefreshMyIndent(memberid, sign);
	}

	private void RefreshMyIndent(String memberid, String sign) {

		// The offset is the number of rows already shown: 0 before any adapter exists, then for
		// example 10 after one full page of limit 10.
		int offset = 0;

		if (mAdapter != null) {
			offset = mAdapter.getCount();
		}

		// The signature covers the same five values that are posted below, fed in alphabetical key
		// order. The posted offset is read from the adapter a second time, so both match only
		// while the count stays the same between the two reads.
		sign = Sign.sign(SignPut.put("appid", "YOUR_APP_ID")
				+ SignPut.put("limit", "10") + SignPut.put("memberid", memberid)
				+ SignPut.put("offset", "" + offset)
				+ SignPut.put("order_id", id));
		RequestParams params = new RequestParams();
		params.put("order_id", id);
		params.put("sign", sign);
		params.put("appid", "YOUR_APP_ID");
		params.put("limit", "10");
		params.put("memberid", memberid);
		if (mAdapter != null) {
			params.put("offset", "" + mAdapter.getCount());
		} else {
			params.put("offset", "0");
		}
		HttpUtil.post("http://api.service.example/app/order/order_detail", params,
				new JsonHttpResponseHandler() {
					// A response that cannot be turned into an OrderDetailEntity only has its
					// stack trace printed, and the screen keeps what it showed.
					public void onSuccess(JSONObject response) {
						LogUtil.d(response.toString());
						try {
							OrderDetailEntity orderDetail = GsonUtil
									.changeGsonToBean(response.toString(),
											OrderDetailEntity.class);
							initOrderDetail(orderDetail);

						} catch (Exception e) {
							e.printStackTrace();

						}
					};

					public void onFailure(Throwable error) {
						prebusinessOk();
					}

					public void onFinish(String url) {
						prebusinessOk();
					}
				});

	}

	protected void initOrderDetail(final OrderDetailEntity orderDetail) {

		// A missing dispatching block leaves the three delivery fields with whatever text they
		// had, and a missing note hides the remark row.
		if (orderDetail != null) {
			if (orderDetail.getDispatching() != null) {
				mOrderConsignee.setText(getString(R.string.order_consignee,
						orderDetail.getDispatching().getConsignee()));
				mOrderMobile.setText(getString(R.string.order_mobile,
						orderDetail.getDispatching().getMobile()));
				mOrderAddress.setText(getString(R.string.order_address,
						orderDetail.getDispatching().getAddress()));
			}

			if (orderDetail.getNote() != null) {
				mOrderRemark.setVisibility(View.VISIBLE);
				mOrderRemark.setText(getString(R.string.order_remark,
						orderDetail.getNote()));
			} else {
				mOrderRemark.setVisibility(View.GONE);
			}

			if (orderDetail.getOrders() != null
					&& orderDetail.getOrders().size() > 0) {
				// a later page goes after the items already shown
				if (mAdapter != null) {
					// Example: with 10 rows shown and a new page of 10, the old 10 are inserted at
					// index 0, giving 20, and a fresh adapter over that merged list replaces the
					// old one.
					orderDetail.getOrders().addAll(0, mAdapter.getList());
				}
				mAdapter = new IntegralDetailAdapter(this, orderDetail
						.getOrders());
				list.setAdapter(mAdapter);
				
				// The listener captures this response's list, which after the merge holds every
				// row shown, so a tapped position maps to the right product id passed to
				// ProductDetailsActivity2.
				list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent = new Intent(IntegralDetailsActivity.this,
								ProductDetailsActivity2.class);
						intent.putExtra("pid", orderDetail.getOrders().get(position).getProduct_id());
						startActivity(intent);
					}
				});
			}

			
		}
	}

	private void prebusinessOk() {
		// Mode 0 dismisses the dialog shown by initLoad, and modes 1 and 2 end the pull-down or
		// pull-up animation. The mode is not reset here, so it keeps the last gesture's value
		// until the next gesture sets it.
		switch (prebusiness) {
		case 0:
			pd.cancel();
			break;
		case 1:
			prl_prebusiness.refreshFinish(0);
			break;
		case 2:
			prl_prebusiness.loadmoreFinish(0);
			break;

		default:
			break;
		}
	}

}
