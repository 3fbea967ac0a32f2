/*
 * Shows a two-column grid of products for the type id passed in the "hid" extra, loaded ten at a
 * time from a signed POST. Pull-down refresh clears the list and reloads from offset 0, and
 * pull-up load-more asks for the next page with the current list size as the offset. Tapping a
 * sort tab sets `sort` and `tvn`, clears the list and triggers a refresh. `category` records which
 * gesture started a request so that productLoadOk closes the matching indicator. Each request
 * takes a number from `requests`, and products are appended only when the response belongs to the
 * newest request.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.adapter.DeliciousFoodAdapter;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NativeProductsActivity extends BaseActivity {
    Intent intent;
    DeliciousFoodAdapter adapter;
    TextView tv_title;
    GridView gv;
    PullToRefreshLayout prl_category;
    /**
     * 等待Dialog
     */
    private ProgressDialog pd = null;
    Product product;
    TextView tv_all, tv_popularity, tv_price, tv_sales;
    List<Product> list;

    String typeid;
    String title = "";
    /**
     * Read by productLoadOk: 0 and 1 end the refresh indicator, 2 ends load-more and may scroll.
     */
    int category = 0;//0代表初始进入,1代表下拉刷新，2代表加载
    /**
     * The price tab alternates this between 3 and 4 on each tap, and the other tabs set a fixed
     * value.
     */
    int tvn = 0;//0代表初始全部,1代表人气,2销量,3代表按价格升,4代表按价格降
    String sort = "";
    int mScreenHeight = 0;
    int mScreenWidth = 0;
    int mitemWidth = 0;
    /**
     * List size just before the latest request; after a load-more, the grid scrolls to this index,
     * which is the first newly added item.
     */
    int itemn = 0;
    int requests = 0;//最近一次商品请求，之前请求的返回被丢弃

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.native_products_activity);
        final WindowManager wm = (WindowManager) getSystemService(this.WINDOW_SERVICE);
        final DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        mScreenHeight = metrics.heightPixels;
        mScreenWidth = metrics.widthPixels;
        // Two columns share the width left after 30 dp of spacing; for example, at 1080 px wide
        // and density 3, 30 dp is 90 px, so each item is (1080 - 90) / 2 = 495 px.
        mitemWidth = (mScreenWidth - dip2px(NativeProductsActivity.this, 30)) / 2;
        // The order matters: initData creates `list` and `title` before initView builds the
        // adapter over them, and the refresh listener must be set before initLoad starts the first
        // load.
        initData();
        initView();
        initLoad();
    }

    private void initData() {
        pd = new ProgressDialog(this);
        pd.setMessage("正在加载");
        list = new ArrayList<Product>();
        intent = getIntent();
        typeid = intent.getStringExtra("hid");
        title = "果蔬·土特产";
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.head0_title);
        tv_all = (TextView) findViewById(R.id.tv_npa_all);
        tv_popularity = (TextView) findViewById(R.id.tv_npa_popularity);
        tv_price = (TextView) findViewById(R.id.tv_npa_price);
        tv_sales = (TextView) findViewById(R.id.tv_npa_sales);
        gv = (GridView) findViewById(R.id.gv_npa_product);
        prl_category = (PullToRefreshLayout) findViewById(R.id.refresh_view_npa);

        tv_title.setText(title);
        // The adapter keeps this same list instance, so later loads change `list` in place and
        // call notifyDataSetChanged instead of replacing it.
        adapter = new DeliciousFoodAdapter(NativeProductsActivity.this, list, mitemWidth);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(listener);
        //下拉刷新、加载更多
        prl_category.setOnRefreshListener(prlistener);
        tv_all.setOnClickListener(click);
        tv_popularity.setOnClickListener(click);
        tv_price.setOnClickListener(click);
        tv_sales.setOnClickListener(click);
        // Colours the tabs for the starting value tvn = 0, so "all" appears selected.
        getChangeTvn();
    }

    private void initLoad() {
        // The first page is requested through the refresh layout rather than by calling
        // postProducts directly.
        prl_category.autoRefresh();
    }

    private void changeTvnLaod(int n) {
        // Tapping the tab that is already selected does nothing; the price tab still reloads
        // because it always passes the value it does not currently hold.
        if (tvn != n) {
            tvn = n;
            getChangeTvn();
            category = 0;
            // Emptying the list makes the next request use offset 0.
            list.clear();
            prl_category.autoRefresh();
        }
    }

    //根据tvn显示选中的字体颜色
    public void getChangeTvn() {
        tv_all.setTextColor(getResources().getColor(tvn == 0 ? R.color.blue_light : R.color.light_gray));
        tv_popularity.setTextColor(getResources().getColor(tvn == 1 ? R.color.blue_light : R.color.light_gray));
        tv_sales.setTextColor(getResources().getColor(tvn == 2 ? R.color.blue_light : R.color.light_gray));
        tv_price.setTextColor(getResources().getColor((tvn == 3 || tvn == 4) ? R.color.blue_light : R.color.light_gray));
    }

    View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_npa_all:
                    sort = "";
                    changeTvnLaod(0);
                    break;
                case R.id.tv_npa_popularity:
                    sort = "renqi";
                    changeTvnLaod(1);
                    break;
                case R.id.tv_npa_sales:
                    sort = "number";
                    changeTvnLaod(2);
                    break;
                case R.id.tv_npa_price:
                    // The check uses `tvn` before changeTvnLaod updates it: from 3 the sort
                    // becomes "maxmoney" and tvn becomes 4; from any other value the sort becomes
                    // "minmoney" and tvn becomes 3.
                    sort = tvn == 3 ? "maxmoney" : "minmoney";
                    changeTvnLaod(tvn == 3 ? 4 : 3);
                    break;
                default:
                    break;
            }
        }
    };
    AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            intent = new Intent();
            intent.setClass(NativeProductsActivity.this, ProductDetailsActivity2.class);
            // The numeric product id is passed on as a String extra.
            intent.putExtra("pid", list.get(position).getId() + "");
            startActivity(intent);
        }

    };


    PullToRefreshLayout.OnRefreshListener prlistener = new PullToRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            PullRlRefresh();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            PullRlLoadMore();
        }
    };


    private void PullRlRefresh() {
        category = 1;
        // Clearing first makes postProducts send offset 0 and rebuild the list from scratch.
        list.clear();
        postProducts();
    }

    private void PullRlLoadMore() {
        category = 2;
        // The list is kept, so the offset equals the items already shown; for example, after two
        // pages it is 20.
        postProducts();
    }

    /**
     * 请求商品数据
     */
    private void postProducts() {
        itemn = list.size();
        // Each call gets a new number that the callback captures, and `requests` always holds the
        // newest one.
        final int request = ++requests;
        // The sign string is built from the same five values the params map sends, with keys in
        // alphabetical order; any change to one parameter must be made in both places.
        String sign = Sign.sign(SignPut.put("appid", "appjk") + SignPut.put("limit", "10") + SignPut.put("offset", list.size() + "") + SignPut.put("sort", sort) + SignPut.put("typeid", typeid));
        // A TreeMap keeps the parameter keys sorted.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("typeid", typeid);
        params.put("limit", "10");
        params.put("offset", list.size() + "");
        params.put("appid", "appjk");
        params.put("sort", sort);
        params.put("sign", sign);
        CusHttpUtil.post("http://app.example/app/products_app/products?", params, new JsonHttpResponseHandler() {

            @Override
            public void onFinish(String urlPath) {

                // Closes whichever indicator `category` selects once the call ends.
                productLoadOk();
            }

            @Override
            public void onFailure(Throwable error) {

                productLoadOk();
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // A status of "n" only shows the server's info text. Any other status appends
                    // products only if no newer request has started since.
                    if (response.optString("status").equals("n")) {
                        toast(response.optString("info"));
                    } else if (request == requests) {
                        // The "products" field is read as a string and parsed into a JSON array.
                        JSONArray rootJson = new JSONArray(response.optString("products"));
                        for (int i = 0; i < rootJson.length(); i++) {
                            product = new Product();
                            // A non-numeric `_id` or `g_price` throws here. Products parsed before
                            // the failing one stay in the list.
                            product.setId(Integer.parseInt(rootJson.optJSONObject(i).optString("_id")));
                            product.setName(rootJson.optJSONObject(i).optString("g_name"));
                            product.setPrice(Double.valueOf(rootJson.optJSONObject(i).optString("g_price")));
                            // The regex "\\\\" matches a single backslash, so every backslash is
                            // removed from the image path.
                            product.setImag(rootJson.optJSONObject(i).optString("g_img").replaceAll("\\\\", ""));
                            product.setG_yprice(rootJson.optJSONObject(i).optString("g_yprice"));
                            list.add(product);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Shows whatever was appended before the exception, then closes the indicator.
                    adapter.notifyDataSetChanged();
                    toast("数据加载失败");
                    productLoadOk();
                }
            }
        });
    }


    private void productLoadOk() {
        switch (category) {
            case 0:
                prl_category.refreshFinish(0);
                break;
            case 1:
                prl_category.refreshFinish(0);
                break;
            case 2:
                prl_category.loadmoreFinish(0);
                // Scrolls only when the page added items; for example, with itemn 10 and a list
                // now at 20, it scrolls to position 10.
                if (list.size() > itemn) {
                    gv.smoothScrollToPosition(itemn);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageUtil.initClear();
    }

}
