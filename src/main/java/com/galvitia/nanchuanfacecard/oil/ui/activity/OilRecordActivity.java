/*
 * Shows one oil card's recharge history as a paged, load-more list. initData reads the card number
 * and id from the intent and requests page 1 with type 0, which builds the adapter. The list's
 * load-more listener requests the next page with type 2, which appends to that adapter. Each
 * successful reply updates mCurrentPage, a field inherited from BaseActivity, and then turns
 * load-more on or off by comparing it with the total page count.
 */
package com.galvitia.nanchuanfacecard.oil.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.oil.base.BaseActivity;
import com.galvitia.nanchuanfacecard.oil.entity.OilRecordEntity;
import com.galvitia.nanchuanfacecard.oil.ui.adapter.OilRecordAdapter;
import com.galvitia.nanchuanfacecard.oil.util.ApiUtil;
import com.galvitia.nanchuanfacecard.oil.util.GsonUtil;
import com.galvitia.nanchuanfacecard.oil.util.LogUtil;
import com.galvitia.nanchuanfacecard.oil.widget.PullToRefreshListView;
import com.galvitia.nanchuanfacecard.sys.Constant;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class OilRecordActivity extends BaseActivity {

    private String mOilCardNum;
    private TextView mCardNum;
    private String mCardId;
    private OilRecordAdapter adapter;
    private PullToRefreshListView mRecordList;
    private TextView mNoData;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_oil_record);

        mRecordList = (PullToRefreshListView) findViewById(R.id.record_list);
        mCardNum = (TextView) findViewById(R.id.card_num);
        mNoData = (TextView) findViewById(R.id.no_data);


    }

    @Override
    protected void initData() {
        if (getIntent().hasExtra("card_number")) {
            mOilCardNum = getIntent().getStringExtra("card_number");
            mCardNum.setText(getString(R.string.title_activity_oil_record_card,mOilCardNum));
        }
        if (getIntent().hasExtra("card_id")) {
            mCardId = getIntent().getStringExtra("card_id");

        }
        // Type 0 marks the first load, which creates the adapter; later type 2 replies append to
        // it, so they rely on this first load having succeeded.
        getRecharge(mCardId, 0, 1);
    }

    @Override
    protected void setListener() {
        mRecordList.setAutoLoadMore(true);
        mRecordList.setCanLoadMore(true);
        mRecordList.setOnLoadListener(new PullToRefreshListView.OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                // mCurrentPage only changes after a successful reply, so a failed load asks for
                // the same page again on the next trigger.
                getRecharge(mCardId, 2, mCurrentPage + 1);
            }
        });

    }

    public void back(View view) {
        finish();
    }

    /**
     * The signature is built from member_id, jyk_id, offset, limit and appid in that order, and
     * the same values are then sent as params. offset comes from Constant.getOffset(page) and
     * limit from Constant.PAGE_COUNT.
     */
    private void getRecharge(String cardId, final int type, final int page) {
        RequestParams params = new RequestParams();
        String member_id = PreferencesUtils.getString(
                this, "member_id");
        String sign = Sign.sign(SignPut.put("member_id", member_id)
                + SignPut.put("jyk_id", cardId)
                + SignPut.put("offset", String.valueOf(Constant.getOffset(page)))
                + SignPut.put("limit", String.valueOf(Constant.PAGE_COUNT))
                + SignPut.put("appid", "appjk"));
        //请注意参数顺序一致
        params.put("member_id", member_id);
        params.put("jyk_id", cardId);
        params.put("offset", Constant.getOffset(page));
        params.put("limit", Constant.PAGE_COUNT);
        params.put("appid", "appjk");
        params.put("sign", sign);

        ApiUtil.post(this, "http://api.oil.example/app/jyk/get_recharge", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onStart() {
                        // The loading dialog is shown around every request, for the first page and
                        // for each later page alike.
                        showLoadingProgressDialog();
                    }

                    @Override
                    public void onFinish() {
                        dismissLoadingProgressDialog();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {

                            OilRecordEntity oilRecord = GsonUtil.changeGsonToBean(response.toString(), OilRecordEntity.class);
                            if (oilRecord.getStatus().equals("y")) {
                                // The page is stored before the list is updated, so the page-count
                                // check below compares against the page that was just loaded.
                                mCurrentPage = page;
                                if (type == 0) {
                                    initOilRecordList(oilRecord);
                                } else if (type == 2) {
                                    adapter.addAll(oilRecord.getData().getList());
                                    adapter.notifyDataSetChanged();
                                }
                                // 总页数
                                int total_pages = getTotalPage(oilRecord.getData().getCount());
                                // A single total page turns load-more off and removes the list's
                                // end view. Otherwise load-more stays on until mCurrentPage equals
                                // total_pages: with three pages, it is still true after page 2
                                // loads and false after page 3.
                                if (total_pages == 1) {
                                    mRecordList.setCanLoadMore(false);
                                    mRecordList.removeEndRootView();
                                } else {
                                    if (mCurrentPage == total_pages) {
                                        mRecordList.setCanLoadMore(false);
                                    } else {
                                        mRecordList.setCanLoadMore(true);
                                    }
                                }
                            } else {
                                showToast(oilRecord.getInfo());
                                // The empty view is shown only when the server's info text equals
                                // the oil_get_empty string; any other failure only shows a toast.
                                if(oilRecord.getInfo().equals(getString(R.string.oil_get_empty))){
                                    mNoData.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            LogUtil.e("3");
                            e.printStackTrace();
                        }
                    }

                });
    }

    /**
     * 初始化记录数据
     */
    protected void initOilRecordList(OilRecordEntity oilRecord) {
        // Null data does nothing here. A zero count shows the empty view and leaves the adapter
        // unset, so only a positive count attaches a list adapter.
        if(oilRecord != null) {
            if(oilRecord.getData() != null) {
                LogUtil.e(oilRecord.getInfo());
                if (oilRecord.getData().getCount() > 0) {
                    adapter = new OilRecordAdapter(this, oilRecord.getData().getList());
                    mRecordList.setAdapter(adapter);
                }else{
                    mNoData.setVisibility(View.VISIBLE);
                }
            }
        }


    }

    /**
     * Starts the top-up flow for this same card, passing the card number and id under the keys
     * oil_card_number and jyk_id.
     */
    public void recharge(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("oil_card_number", mOilCardNum);
        bundle.putString("jyk_id", mCardId);
        openActivity(OilRechargeCardActivity.class, bundle);
    }
}
