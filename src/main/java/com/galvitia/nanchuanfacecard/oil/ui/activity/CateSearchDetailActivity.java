/*
 * Shows paged shop search results for the keyword passed in the "keyword" extra. initData requests
 * page 1 as type 0, which builds the adapter and item clicks or shows the empty view. The list's
 * load-more callback requests later pages as type 2, which appends to the same adapter. Both go
 * through getProductList, a signed POST whose JSON array becomes CateSearch objects, and initList,
 * which records the page and decides whether more can load. Leaving by any route reopens
 * CateSearchActivity.
 */
package com.galvitia.nanchuanfacecard.oil.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.activity.GourmetMerchantDetailsActivity3;
import com.galvitia.nanchuanfacecard.oil.base.BaseActivity;
import com.galvitia.nanchuanfacecard.oil.entity.CateSearch;
import com.galvitia.nanchuanfacecard.oil.ui.adapter.CateSearchAdapter;
import com.galvitia.nanchuanfacecard.oil.util.ApiUtil;
import com.galvitia.nanchuanfacecard.oil.util.GsonUtil;
import com.galvitia.nanchuanfacecard.oil.util.LogUtil;
import com.galvitia.nanchuanfacecard.oil.widget.PullToRefreshListView;
import com.galvitia.nanchuanfacecard.sys.Constant;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;

/**
 * 商家搜索结果界面
 */
public class CateSearchDetailActivity extends BaseActivity {
    private String keyword;
    private TextView mTitle;
    private PullToRefreshListView mList;
    private CateSearchAdapter mAdapter;
    private TextView mEmptyView;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_cate_search_detail);
        mTitle = (TextView) findViewById(com.nc.stepview.R.id.title);
        mList = (PullToRefreshListView) findViewById(R.id.shop_list);
        mEmptyView = (TextView) findViewById(R.id.shop_no_data);
    }

    @Override
    protected void initData() {
        // Without the extra, the title is left as it is and keyword stays null for the request.
        if (getIntent().hasExtra("keyword")) {
            keyword = getIntent().getStringExtra("keyword");
            mTitle.setText(keyword);
        }
        getProductList(0,1,keyword);
    }

    @Override
    protected void setListener() {
        // Load-more is enabled before the first page arrives, and initList turns it off when a
        // page comes back short.
        mList.setAutoLoadMore(true);
        mList.setCanLoadMore(true);
        mList.setOnLoadListener(new PullToRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // mCurrentPage is the page shown last, so each load-more asks for the one after it.
                getProductList(2,mCurrentPage + 1,keyword);
            }
        });
    }

    /**
     * Both the back button and the cancel button close the screen through the overridden finish.
     */
    public void back(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.cancel:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Every finish, including one from the back key, first relaunches the search entry screen,
        // since CateSearchActivity finished itself when it opened this one.
        Intent intent = new Intent();
        intent.setClass(this, CateSearchActivity.class);
        startActivity(intent);
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The back key is consumed here so that it goes through finish and the relaunch instead of
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }

        return flag;
    }

    private void getProductList(final int type, final int page, String keyword){

        // The signature is built by concatenating appid, limit, offset and keyword in this order,
        // with the same values that are posted, so the two must stay in step.
        String sign= Sign.sign(SignPut.put("appid", "appjk")
                + SignPut.put("limit", String.valueOf(Constant.PAGE_COUNT))
                + SignPut.put("offset", String.valueOf(Constant.getOffset(page)))
                + SignPut.put("keyword", keyword));
        RequestParams params=new RequestParams();
        params.put("limit",String.valueOf(Constant.PAGE_COUNT));
        params.put("offset",String.valueOf(Constant.getOffset(page)));
        params.put("appid","appjk");
        params.put("keyword",keyword);
        params.put("sign", sign);
        LogUtil.e(params.toString());
        ApiUtil.post(this,"http://api3.example/api/app_api/getShops",params,new JsonHttpResponseHandler(){
            // Only a JSON array success is handled; no failure callback is overridden, so an error
            // leaves the list as it was.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                LogUtil.e(response.toString());
                List<CateSearch> list = GsonUtil.fromJsonList(response.toString(),CateSearch.class);
                initList(list,type,page);
            }
        });
    }

    /**
     * Stores the page as mCurrentPage before anything else, so the next load-more asks for page +
     * 1 even when this page came back empty.
     */
    private void initList(List<CateSearch> list, int type, int page){
        mCurrentPage = page;
        if (type==0){
            if (list.size()>0){
                mList.setVisibility(View.VISIBLE);
                mAdapter = new CateSearchAdapter(this,list);
                // A first page shorter than PAGE_COUNT means there is nothing more, so load-more
                // is disabled and removeEndRootView is called.
                if (list.size() < Constant.PAGE_COUNT) {
                    mList.setCanLoadMore(false);
                    mList.removeEndRootView();
                } else {
                    mList.setCanLoadMore(true);
                }
                mList.setAdapter(mAdapter);
                mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Bundle bundle = new Bundle();
                        // 列表带有头部视图，位置需减一
                        bundle.putString("mid", mAdapter.getList().get(position - 1).getShop_id());
                        openActivity(GourmetMerchantDetailsActivity3.class,bundle);
                    }
                });
            } else {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        } else if (type == 2) {
            // Type 2 relies on the adapter created by the first page; it appends to the list and
            // refreshes it rather than replacing it.
            mAdapter.addAll(list);
            mAdapter.notifyDataSetChanged();
            // More stays loadable only while every page so far was full: if PAGE_COUNT were 10 and
            // page 2 brought 7 rows, the count of 17 is below 2*10, so loading stops.
            if (mAdapter.getCount() < page*Constant.PAGE_COUNT) {
                mList.setCanLoadMore(false);
                mList.removeEndRootView();
            } else {
                mList.setCanLoadMore(true);
            }
        }
    }
}
