/*
 * Shows the signed-in member's orders in a grid, loading them ten at a time with pull-down refresh
 * and pull-up load-more. The page offset is always the current size of noteList, so a refresh
 * clears the list first to fetch page one, and load-more leaves it alone to fetch the next page.
 * onCreateView inflates the layout once and reuses it afterwards, and every call sets IS_CHANGED
 * so the following onResume triggers a refresh. Each response is parsed into MyIndentInfo objects
 * appended to noteList, the same list the adapter draws from. prebusiness records which gesture
 * started the request, so prebusinessOk can stop the matching animation. A broadcast with the
 * action package name plus ".newmessage" also triggers a refresh.
 */
package com.galvitia.nanchuanfacecard.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.activity.MyIndentActivity2;
import com.galvitia.nanchuanfacecard.adapter.MyIndentAdapter;
import com.galvitia.nanchuanfacecard.model.MyIndentInfo;
import com.galvitia.nanchuanfacecard.oil.util.LogUtil;
import com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

//订单
public class OrdersFragment extends Fragment {
    /**
     * Kept across onCreateView calls so the inflated layout and the loaded orders survive view
     * recreation.
     */
    View contentView;
    MyIndentInfo myIndentInfo;
    MyIndentAdapter adapter;
    Context context;

    /**
     * Set to 1 by a refresh and 2 by a load-more; prebusinessOk reads it to pick which animation
     * to stop, and 0 (before any request) stops neither.
     */
    int prebusiness = 0;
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
    GridView list;
    /**
     * Computed in initLoad and passed into RefreshMyIndent.
     */
    String sign;
    /**
     * Created once in initData and handed to the adapter, so changing it and calling
     * notifyDataSetChanged updates the grid.
     */
    List<MyIndentInfo> noteList;
    PullToRefreshLayout prl_prebusiness;

    //订单刷新
    public static boolean IS_CHANGED = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Cached for the PreferencesUtils lookups done on the refresh and load-more paths.
        context = getActivity();
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.myindent, null);
            initData();
            initView();
            initRecevice();
        } else {
            // On reuse the view may still belong to the previous container, and a view can have
            // only one parent, so it is detached before being returned again.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }

        // Runs on every onCreateView, not just the first, so each recreation of the view leads to
        // a refresh in onResume.
        initLoad();
        return contentView;
    }

    /**
     * Looks up children of contentView, so it only works after inflation in onCreateView.
     */
    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    private void initLoad() {
        // The offset is the list size at this moment, for example "0" on first creation.
        sign = Sign.sign(SignPut.put("appid", "appjk") + SignPut.put("id", PreferencesUtils.getString(context, "member_id"))
                + SignPut.put("limit", "10") + SignPut.put("offset", noteList.size() + ""));
        IS_CHANGED = true;
    }

    private void initData() {
        noteList = new ArrayList<MyIndentInfo>();
    }

    private void initView() {
        prl_prebusiness = (PullToRefreshLayout) findViewById(R.id.refresh_myindent);
        list = (GridView) findViewById(R.id.myindent_listView);
        adapter = new MyIndentAdapter(getContext(), noteList);
        list.setAdapter(adapter);
        prl_prebusiness.setOnRefreshListener(prlistener_prebusiness);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), MyIndentActivity2.class);
                // The grid position indexes noteList directly, which holds only while the adapter
                // shows rows in list order.
                intent.putExtra("id", noteList.get(position).getId());
                intent.putExtra("memberid", PreferencesUtils.getString(getContext(), "member_id"));
                startActivity(intent);
            }
        });
    }

    private void prebusinessRefresh() {
        prebusiness = 1;
        // Clearing first makes RefreshMyIndent send offset "0". Notifying empties the grid at once
        // instead of showing stale rows until the reply arrives.
        noteList.clear();
        adapter.notifyDataSetChanged();
        RefreshMyIndent(PreferencesUtils.getString(context, "member_id"), sign);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (IS_CHANGED) {
            // Reset before refreshing so one change causes exactly one refresh.
            IS_CHANGED = false;
            prebusinessRefresh();
        }
    }

    private void prebusinessLoadMore() {
        // The list is not cleared, so the offset equals the number already shown: with 10 loaded,
        // offset "10" asks for orders 11 to 20.
        prebusiness = 2;
        RefreshMyIndent(PreferencesUtils.getString(context, "member_id"), sign);
    }

    /**
     * Requests one page of 10 orders starting at the current list size, then appends the parsed
     * orders to noteList; the first page (offset 0) replaces the list, so two refreshes in flight
     * do not list the orders twice. The sign argument is not placed in the request parameters.
     */
    private void RefreshMyIndent(String memberid, String sign) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("member_id", memberid);
        params.put("appid", "appjk");
        params.put("limit", "10");
        // The offset is captured here and read back from params in onSuccess, so the check there
        // compares against what was requested, not the list size at reply time.
        params.put("offset", noteList.size() + "");

        CusHttpUtil.post("http://app.example/app/order_new/orders", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                LogUtil.e(response.toString());
                JSONArray rootJson;
                try {
                    // Any status other than "n" is parsed; "n" leaves the list unchanged.
                    if (!response.optString("status").equals("n")) {
                        rootJson = new JSONArray(response.optString("orders"));
                        if ("0".equals(params.get("offset"))) {
                            noteList.clear();
                        }
                        for (int i = 0; i < rootJson.length(); i++) {
                            myIndentInfo = new MyIndentInfo();
                            myIndentInfo.setId(rootJson.optJSONObject(i).optString("id"));
                            myIndentInfo.setTime(rootJson.optJSONObject(i).optString("ordertime"));
                            myIndentInfo.setGoods_price(rootJson.optJSONObject(i).optString("money"));
                            myIndentInfo.setCount(rootJson.optJSONObject(i).optString("num"));
                            // Starts as the order code and is overwritten below when order_pro has
                            // one or more entries; an empty order_pro keeps the code.
                            myIndentInfo.setNum(rootJson.optJSONObject(i).optString("code"));
                            myIndentInfo.setPay_status_Name(rootJson.optJSONObject(i).optString("pay_status"));
                            myIndentInfo.setTs_status(rootJson.optJSONObject(i).optString("ts_status"));

                            myIndentInfo.setPay_status(rootJson.optJSONObject(i).optString("orderstatus"));
                            myIndentInfo.setShopName(rootJson.optJSONObject(i).optString("shop_name"));
                            myIndentInfo.setShop_logo(rootJson.optJSONObject(i).optString("shop_logo"));
                            JSONObject proinfoobj;
                            // Throws when order_pro is absent, which ends parsing of this response
                            // in the catch below.
                            JSONArray array = rootJson.optJSONObject(i).getJSONArray("order_pro");
                            int count = array.length();
                            // One product shows its name; two show "A + B".
                            if (count == 1) {
                                proinfoobj = array.getJSONObject(0);
                                myIndentInfo.setNum(proinfoobj.optString("p_name"));
                            } else if (count == 2) {
                                proinfoobj = array.getJSONObject(0);
                                JSONObject proinfoobj1 = array.getJSONObject(1);
                                myIndentInfo.setNum(proinfoobj.optString("p_name") + " + " + proinfoobj1.optString("p_name"));
                            } else if (count > 2) {
                                String proinfo = "";
                                int total = 0;
                                for (int j = 0; j < count; j++) {
                                    proinfoobj = array.getJSONObject(j);
                                    if (j < 2) {
                                        proinfo += proinfoobj.optString("p_name") + " +";
                                    }
                                    total += proinfoobj.optInt("gift_num");
                                }
                                proinfo = proinfo.substring(0, proinfo.length() - 1);
                                proinfo += "   共" + total + "件商品";
                                myIndentInfo.setNum(proinfo);
                            }

                            // Cleared as soon as one order from any response is parsed.
                            isFirstLoad = false;
                            noteList.add(myIndentInfo);
                        }
                        // Notified once per page, after every order in it has been added.
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // A parse failure still stops the loading animation.
                    prebusinessOk();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                prebusinessOk();
            }

            @Override
            public void onFinish(String url) {
                // The success path does not call prebusinessOk itself, so the animation is stopped
                // here.
                prebusinessOk();
            }
        });
    }

    /**
     * 根据加载的loadding操作的不同来结束对应的动画
     */
    private void prebusinessOk() {
        // The filter is set in initRecevice and cleared in onDestroy, so replies arriving after
        // destruction do not touch the layout.
        if (filter_system != null) {//说明已经加载，onDestroy未调用
            switch (prebusiness) {
                case 1:
                    prl_prebusiness.refreshFinish(0);
                    break;
                case 2:
                    prl_prebusiness.loadmoreFinish(0);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Any exception from unregistering is swallowed so super.onDestroy still runs;
        // filter_system is cleared only when unregistering succeeds.
        try {
            if (systemReceiver != null) {
                getContext().unregisterReceiver(systemReceiver);
                filter_system = null;
            }
        } catch (Exception e) {
        }
        ImageUtil.initClear();
        super.onDestroy();
    }

    public boolean isFirstLoad = true;
    IntentFilter filter_system;

    /**
     * The null check registers the receiver at most once until onDestroy clears the filter.
     */
    public void initRecevice() {
        if (filter_system == null) {
            filter_system = new IntentFilter();
            filter_system.addAction(getContext().getPackageName() + ".newmessage");
            getContext().registerReceiver(systemReceiver, filter_system);
        }
    }

    /**
     * Created with the fragment, so it already exists when initRecevice registers it.
     */
    private BroadcastReceiver systemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("MainActivity", "接收系统动态注册广播消息");
            String action = intent.getAction();
            if (action.equals(getContext().getPackageName() + ".newmessage")) {
                // A receiver registered without a handler runs on the main thread, so the list and
                // adapter can be changed here directly.
                prebusinessRefresh();


            }


        }
    };

}
