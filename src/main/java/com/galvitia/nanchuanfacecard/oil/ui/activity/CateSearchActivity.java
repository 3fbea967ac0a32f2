/*
 * Builds the shop-search entry screen: a group of hot keyword tags and a list of past searches
 * read from the local database. Hot keywords come from a preferences cache keyed by the request
 * URL. Only when that cache is missing, unparsable or not "y" are they fetched, cached and shown.
 * Pressing the keyboard's search action with text, or tapping a history row, records the keyword
 * with the current date before opening CateSearchDetailActivity; a hot tag opens it directly
 * without recording. Every path to the results screen finishes this one.
 */
package com.galvitia.nanchuanfacecard.oil.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.http.HotSearchResponse;
import com.galvitia.nanchuanfacecard.oil.base.BaseActivity;
import com.galvitia.nanchuanfacecard.oil.db.DBHelper;
import com.galvitia.nanchuanfacecard.oil.db.SearchHistory;
import com.galvitia.nanchuanfacecard.oil.ui.adapter.SearchHistoryAdapter;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.PerfHelper;
import com.galvitia.nanchuanfacecard.util.Util;
import com.galvitia.nanchuanfacecard.view.TextGroup;
import com.google.gson.Gson;

import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 商家搜索：热门关键词与搜索历史
 */
public class CateSearchActivity extends BaseActivity {
    private ListView mSearchList;
    private EditText mSearchView;
    private TextView mEmptyView;
    private TextGroup search_hot_group;
    /**
     * Shared by the cached path and the network path to parse the same HotSearchResponse shape.
     */
    Gson gson = new Gson();
    public static final int HISTORY_COUNT = 16;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cate_search);
        mSearchList = (ListView) findViewById(R.id.search_history_list);
        mSearchView = (EditText) findViewById(R.id.search_edit);
        mEmptyView = (TextView) findViewById(R.id.search_history_no_data);
        search_hot_group = (TextGroup) findViewById(R.id.search_hot_group);
        try {
            // The request URL doubles as the preferences key, so the cache written in
            // getAllHotTags is read back here.
            String ret = PerfHelper.getStringData("http://api3.example/api/business/sear_key");
            HotSearchResponse hotSearchResponse = gson.fromJson(ret, HotSearchResponse.class);
            if ("y".equals(hotSearchResponse.getStatus())) {
                fillData(hotSearchResponse);
            } else {
                getAllHotTags();
            }
        } catch (Exception e) {
            // Any exception falls back to the network, including a missing cache: Gson returns
            // null for a null string, and the status call on it then throws.
            getAllHotTags();
        }
    }


    /**
     * Posts only the appid, with no signature. On success it stores the whole JSON before checking
     * status, so a non-"y" reply is cached too and causes a new fetch on the next visit; a failure
     * is ignored and leaves the tag group empty.
     */
    public void getAllHotTags() {
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("appid", "appjk");
        CusHttpUtil.post("http://api3.example/api/business/sear_key", map, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
               PerfHelper.setInfo("http://api3.example/api/business/sear_key", jsonObject.toString());
                HotSearchResponse hotSearchResponse = gson.fromJson(jsonObject.toString(), HotSearchResponse.class);
                if ("y".equals(hotSearchResponse.getStatus())) {
                    fillData(hotSearchResponse);
                }
            }

            @Override
            public void onFinish(String str) {
                super.onFinish(str);
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
    }

    /**
     * Inflates one search_hot_item per keyword and casts it to TextView, so that layout's root
     * must be a TextView; tags are added in response order.
     */
    public void fillData(HotSearchResponse hotSearchResponse) {
        View tagView = null;
        int count = hotSearchResponse.getCont().size();
        for (int i = 0; i < count; i++) {
            String keyword = hotSearchResponse.getCont().get(i);
            // Inflating with a null parent means layout attributes on the item's root are not
            // applied.
            tagView = LayoutInflater.from(this).inflate(R.layout.search_hot_item, null);
            ((TextView) tagView).setText(keyword);
            search_hot_group.addView(tagView);
            tagView.setOnClickListener(clickListener);

        }
        // Only the last tag gets a layout listener, and after it is laid out the group's heights
        // value becomes the group's height. An empty keyword list leaves tagView null, so no
        // listener is added.
        if (tagView != null) {
            final View lastTag = tagView;
            tagView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            search_hot_group.requestLayout();
                            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    search_hot_group.heights);
                            // Horizontal and vertical margins are both 5 dp, passed through
                            // Util.dip2px.
                            int h = Util.dip2px(CateSearchActivity.this, 5);
                            int v = Util.dip2px(CateSearchActivity.this, 5);
                            ll.setMargins(h, v, h, v);
                            search_hot_group.setLayoutParams(ll);
                            // The listener removes itself after its first run, so the layout pass
                            // triggered by setLayoutParams does not call it again in a loop.
                            lastTag.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
        }
    }

    /**
     * Hot tags go straight to the results screen and, unlike typed or history searches, are not
     * saved to history.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String keyword = ((TextView) view).getText().toString();
            startSearchDetailActivity(keyword);
        }
    };

    @Override
    protected void initData() {
        init();
    }

    @Override
    protected void setListener() {
        // Only the search action is consumed (returns true), and other IME actions fall through to
        // default handling; an empty query shows a hint and stays on this screen.
        mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (mSearchView.getText().length() > 0) {
                        saveKeyword(mSearchView.getText().toString());
                    } else {
                        showToast(R.string.search_empty_hint);
                    }

                    flag = true;
                }
                return flag;
            }
        });
    }

    /**
     * Loads history once, and both the adapter and the click handler use this same list, so a row
     * position indexes its entry directly.
     */
    private void init() {
        final List<SearchHistory> histories;
        SearchHistoryAdapter adapter;

        histories = DBHelper.getInstance(this).getSearchHistoryList();

        // Empty history shows the no-data view and uses an adapter built without a list.
        if (histories.size() > 0) {
            adapter = new SearchHistoryAdapter(this, histories);
            mSearchList.setVisibility(View.VISIBLE);
        } else {
            adapter = new SearchHistoryAdapter(this);
            mEmptyView.setVisibility(View.VISIBLE);
        }

        mSearchList.setAdapter(adapter);
        mSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Re-selecting a history entry goes through saveKeyword, which refreshes its date
                // rather than adding a duplicate.
                saveKeyword(histories.get(position).getKeyword());
            }
        });
    }

    /*保存搜索记录到数据库，并跳转到商家搜索页面*/
    private void saveKeyword(String keyword) {
        // An existing keyword is updated in place with the current date, keeping one row per
        // keyword; if the lookup returns several rows, the first is taken.
        if (DBHelper.getInstance(this).isSaved(keyword)) {
            SearchHistory his = DBHelper.getInstance(this)
                    .getSearchHistoryList(keyword).get(0);
            his.setDate(new Date());
            DBHelper.getInstance(this).updateSearchHistoryTable(his);
        } else {
            SearchHistory his = new SearchHistory(null, keyword, new Date());
            DBHelper.getInstance(this).addSearchHistoryTable(his);
        }

        startSearchDetailActivity(keyword);
    }

    private void startSearchDetailActivity(String keyword) {
        Bundle bundle = new Bundle();
        bundle.putString("keyword", keyword);
        openActivity(CateSearchDetailActivity.class, bundle);
        // Finishing here means the results screen must relaunch this one, which
        // CateSearchDetailActivity does in its finish.
        this.finish();
    }

    /**
     * The public View-argument signature allows a layout onClick binding; it only closes the
     * screen.
     */
    public void back(View v) {
        finish();
    }
}
