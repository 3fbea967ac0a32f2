/*
 * Shows one venue's pre-sale combo page. On creation it sends two signed POST requests: one for
 * the shop's details (name, discount, phone, address, banner image and an HTML note shown in a
 * WebView) and one for its combos, which fill a ListView. Tapping a row stores the chosen combo in
 * the selection map and in combo_id, combo_price and combo_name. The bottom bar then opens the
 * order form with those values, or the login screen when no member_id is stored. A progress dialog
 * covers the shop request and is cancelled through the handler one second after that request ends.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.model.EntertainmentKTVComboInfo;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.galvitia.nanchuanfacecard.util.ToastUtils;
import com.galvitia.nanchuanfacecard.util.WebViewParse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预售套餐
 */

@SuppressLint("UseSparseArrays")
public class EntertainmentKTV extends Activity {
    ImageView go_back;
    ImageView top_img;
    TextView ktvName, ktvRebate, mobile, ktvAddress;

    ListView list;
    WebView webView;
    EntertainmentKTVComboAdapter adapter;
    List<EntertainmentKTVComboInfo> infoList;

    /**
     * sign1 signs appid plus shopid for the shop request; sign2 also covers bespeakid, for the
     * combo request.
     */
    String sign1, sign2, bespeakid, shopid;
    /**
     * Set only by tapping a combo row, so combo_id stays null until a row is chosen; the bottom
     * bar checks for that before ordering.
     */
    String combo_id, combo_price, combo_name;
    RelativeLayout entertainment_ktv_bottom;
    int mScreenWidth;
    EntertainmentKTVComboInfo info;
    Context mContext;
    private ProgressDialog pd = null;
    /**
     * Holds at most one entry, keyed by the selected row position; getView reads only whether a
     * key is present, so the stored value 100 plays no part.
     */
    private HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
    String address;
    Boolean businessProfile = false;
    /** The order form the buy bar opens. */
    Class<?> submitOrder = SubmitOrderEntertainment.class;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.entertainment_ktv);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Screen width in pixels, used below to size the banner image.
        mScreenWidth = metrics.widthPixels;
        initData();
        initView();
    }

    private void initData() {
        pd = new ProgressDialog(EntertainmentKTV.this);
        pd.setMessage("正在加载");
        infoList = new ArrayList<EntertainmentKTVComboInfo>();

    }

    private void initView() {
        Intent intent = this.getIntent();
        // Both extras feed the signs and request parameters below, and are null when the caller
        // did not supply them.
        shopid = intent.getStringExtra("id");
        bespeakid = intent.getStringExtra("bespeakid");

        top_img = (ImageView) findViewById(R.id.entertainment_ktv_top_img);
        LinearLayout.LayoutParams SP_params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Banner height is a fixed fraction of screen width: on a 1080-pixel-wide screen, 1080 ×
        // 0.70972 = 766.5, which the cast truncates to 766 pixels.
        SP_params.height = (int) (mScreenWidth * 0.70972);
        top_img.setLayoutParams(SP_params);

        // Each sign joins SignPut entries in a fixed key order, and the same keys and values are
        // then sent as POST parameters, so the signed text and the parameters must stay in step.
        sign1 = Sign.sign(SignPut.put("appid", "appjk")
                + SignPut.put("shopid", shopid));
        sign2 = Sign.sign(SignPut.put("appid", "appjk")
                + SignPut.put("bespeakid", bespeakid)
                + SignPut.put("shopid", shopid));
        RefreshCombo(shopid, bespeakid, sign2);
        RequestStore(shopid, sign1);
        list = (ListView) findViewById(R.id.entertainment_ktv_combo);
        adapter = new EntertainmentKTVComboAdapter(EntertainmentKTV.this,
                infoList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The holder is built from the tapped row so its radio checks at once; clearing
                // the map and notifying the adapter then redraws every row so that only this
                // position stays checked.
                ViewHolder holder = new ViewHolder(view);
                holder.radio.setChecked(true);
                map.clear();
                // Example: tapping row 2 after row 0 leaves the map as {2: 100}, so getView checks
                // row 2 and unchecks row 0.
                map.put(position, 100);
                adapter.notifyDataSetChanged();
                combo_id = infoList.get(position).getId();
                combo_price = infoList.get(position).getPrice();
                combo_name = infoList.get(position).getName();

            }
        });

        webView = (WebView) findViewById(R.id.entertainment_ktv_details);
        ktvAddress = (TextView) findViewById(R.id.entertainment_address);
        mobile = (TextView) findViewById(R.id.entertainment_phone);
        ktvRebate = (TextView) findViewById(R.id.entertainment_rebate);
        ktvName = (TextView) findViewById(R.id.entertainment_ktv_name);
        go_back = (ImageView) findViewById(R.id.head5_backto);
        entertainment_ktv_bottom = (RelativeLayout) findViewById(R.id.entertainment_ktv_bottom);
        ktvAddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(EntertainmentKTV.this, MapActivity.class);
                // address is filled in by the shop request, so it is null if the map is opened
                // before that request succeeds.
                i.putExtra("address", address);
                startActivity(i);
            }
        });
        entertainment_ktv_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A combo must be chosen first, and only a row tap sets combo_id.
                if (combo_id == null) {
                    ToastUtils.show(EntertainmentKTV.this, "请选择套餐");
                } else {
                    // A non-null stored member_id leads to the order form; otherwise the login
                    // screen opens with the extra intent set to "submit_order".
                    if (PreferencesUtils.getString(EntertainmentKTV.this,
                            "member_id") != null) {
                        Intent intent = new Intent(EntertainmentKTV.this,
                                submitOrder);
                        intent.putExtra("name", ktvName.getText().toString());
                        // combo_id is sent as both bespeakid and product_id, and the shop name is
                        // taken from the text the shop request put in ktvName.
                        intent.putExtra("bespeakid", combo_id);
                        intent.putExtra("price", combo_price);
                        intent.putExtra("shopid", shopid);
                        intent.putExtra("combo_name", combo_name);
                        intent.putExtra("product_id", combo_id);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(EntertainmentKTV.this,
                                LoginActivity.class);
                        intent.putExtra("intent", "submit_order");
                        startActivity(intent);
                    }
                }
            }
        });

        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void RequestStore(String shopid, String sign) {
        // Only this request shows the dialog; the combo request does not touch it.
        pd.show();
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("shopid", shopid);
        params.put("appid", "appjk");
        params.put("sign", sign);
        CusHttpUtil.post("http://api.example/app/bespeaks/seller_data", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject rootJson) {
                try {
                    // Any status other than "n" counts as success, while "n" leaves the views at
                    // their layout defaults. The "shop" field is read as a string and parsed again
                    // as a JSON object.
                    if (!rootJson.optString("status").equals("n")) {
                        JSONObject shop = new JSONObject(rootJson.optString("shop"));
                        ktvName.setText(shop.optString("name"));
                        ktvRebate.setText(shop.optString("discount"));
                        mobile.setText(shop.optString("mobile"));
                        address = shop.optString("address");
                        ktvAddress.setText(address + "(点击地址可定位)");
                        // The banner URL is the fixed image base path followed by the bimgs_url
                        // field.
                        ImageUtil.displayImageUseDefOptions("http://api.example/shop_imgs/" + shop.optString("bimgs_url"), top_img);
                        WebViewParse.setWebViwShow(shop.optString("note"), webView);
                    }
                } catch (Exception e) {
                    // The parse-error path, onFailure and onFinish each schedule their own
                    // one-second close of the dialog, so one request can start more than one
                    // timer.
                    doNextSleepQuestion();
                }
            }

            @Override
            public void onFailure(Throwable error) {
                doNextSleepQuestion();
            }

            @Override
            public void onFinish(String url) {
                doNextSleepQuestion();
            }
        });
    }

    private void RefreshCombo(String shopid, String bespeak_id, String sign) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("shopid", shopid);
        params.put("bespeakid", bespeak_id);
        params.put("appid", "appjk");
        params.put("sign", sign);
        CusHttpUtil.post("http://api.example/app/bespeaks/set_meal", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject rootJson) {
                try {
                    // Status "n" hides the bottom buy bar, so no order can be started from this
                    // page.
                    if(rootJson.optString("status").equals("n")){
                        entertainment_ktv_bottom.setVisibility(View.GONE);
                    }else{
                        // Each array element becomes one combo appended to infoList, the same list
                        // the adapter holds, so notifying the adapter is enough to show the new
                        // rows.
                        JSONArray array = new JSONArray(rootJson.optString("bespeaks"));
                        for(int i = 0; i < array.length(); i++){
                            info = new EntertainmentKTVComboInfo();
                            info.setId(array.optJSONObject(i).optString("id"));
                            info.setPrice(array.optJSONObject(i).optString("price"));
                            info.setOld_price(array.optJSONObject(i).optString("oldprice"));
                            info.setContent(array.optJSONObject(i).optString("note"));
                            info.setName(array.optJSONObject(i).optString("name"));
                            infoList.add(info);
                        }
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    // Only a parse error reaches this toast; network failure and finish are left
                    // empty.
                    Toast.makeText(EntertainmentKTV.this, "数据加载失败",
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable error) {
            }

            @Override
            public void onFinish(String url) {
            }
        });
    }

    /**
     * Adapter over the activity's combo list; the checked row comes from the outer map, not from
     * the items themselves.
     */
    class EntertainmentKTVComboAdapter extends BaseAdapter {
        Context context;
        public List<EntertainmentKTVComboInfo> infoList;
        private EntertainmentKTVComboInfo goods;
        private LayoutInflater inflater;

        public EntertainmentKTVComboAdapter(Context context,
                                            List<EntertainmentKTVComboInfo> list) {
            this.infoList = list;
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // A null list yields zero rows instead of throwing.
            return infoList == null ? 0 : infoList.size();
        }

        public Object getItem(int position) {
            return infoList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Each call inflates a fresh row and ignores the recycled view, so a new holder is
            // built every time and the tag set below is read straight back.
            view = inflater.inflate(R.layout.item_entertainment_ktv_combo, null);
            ViewHolder holder = new ViewHolder(view);
            holder.price = (TextView) view.findViewById(R.id.item_entertainment_ktv_tv5);
            holder.old_price = (TextView) view.findViewById(R.id.item_entertainment_ktv_tv3);
            holder.content = (TextView) view.findViewById(R.id.item_entertainment_ktv_ll);
            holder.name = (TextView) view.findViewById(R.id.item_entertainment_ktv_tv1);
            view.setTag(holder);
            holder = (ViewHolder) view.getTag();
            goods = infoList.get(position);
            holder.price.setText(goods.getPrice() + "元");
            holder.old_price.setText(goods.getOld_price() + "元");
            // The strike-through marks old_price as the crossed-out former price beside the
            // current one.
            holder.old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.name.setText(goods.getName());
            // A row is checked only when its position is a key in map.
            holder.radio.setChecked(map.get(position) != null);
            // optString returns an empty string when "note" is missing, so such combos hide the
            // extra section, while any other text shows it.
            if ("".equals(goods.getContent())) {
                holder.item_entertainment_ktv_layout3.setVisibility(View.GONE);
            } else {
                holder.item_entertainment_ktv_layout3
                        .setVisibility(View.VISIBLE);
            }
            holder.content.setText(goods.getContent());
            return view;
        }
    }

    /**
     * Looks up only the radio and the extra section; the text views are assigned in getView.
     */
    class ViewHolder {
        View item_entertainment_ktv_layout3;
        TextView name, content, old_price, price;
        RadioButton radio;

        public ViewHolder(View view) {
            radio = (RadioButton) view
                    .findViewById(R.id.item_entertainment_ktv_radio);
            item_entertainment_ktv_layout3 = view
                    .findViewById(R.id.item_entertainment_ktv_layout3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageUtil.initClear();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    pd.cancel();
                    break;
            }
        }
    };

    /**
     * 延时一秒后关闭加载对话框
     **/
    private void doNextSleepQuestion() {
        // The wait runs on its own thread so the UI thread is not blocked; after 1000 ms it posts
        // message 1 to the handler.
        new Thread() {
            public void run() {
                boolean isLive = true;
                if (isLive) {
                    try {
                        Thread.sleep(1000);
                        handler.sendEmptyMessage(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }
}
