/*
 * Fetches a list for the signed-in member from the products endpoint and fills one entry per
 * result, each with a time, money and balance value, for a list view. initView reads member_id,
 * builds a signature from appid and that id, and starts the request before binding the views and
 * the adapter. On success the handler appends one MyWalletInfo per array element to infoList,
 * which the adapter shares, then refreshes the list. The back image only finishes the activity.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.adapter.MyWalletAdapter;
import com.galvitia.nanchuanfacecard.model.MyWalletInfo;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyWallet extends Activity {

    ListView list;
    ImageView go_back;
    TextView banlance;
    List<MyWalletInfo> infoList;
    MyWalletAdapter adapter;
    /**
     * Holds the member_id preference; it is sent under the key "menberid", spelled that way, in
     * both the signature and the request.
     */
    String menberid;
    MyWalletInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_wallet);
        initView();
    }

    private void initView() {
        menberid = PreferencesUtils.getString(MyWallet.this, "member_id");
        infoList = new ArrayList<>();
        // The signature covers only appid and menberid, the same two keys that request posts
        // besides sign.
        String sign = Sign.sign(SignPut.put("appid","YOUR_APP_ID")+SignPut.put("menberid",menberid));
        request(menberid, sign);
        banlance = (TextView) findViewById(R.id.mywallet_tv2);
        go_back = (ImageView) findViewById(R.id.mywallet_goback);
        list = (ListView) findViewById(R.id.mywallet_listview);
        adapter = new MyWalletAdapter(MyWallet.this, infoList);
        list.setAdapter(adapter);
        go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void request(String menberid, String sign) {
        String url = "http://api.shop.example/app/products_app/products?";

        TreeMap<String, String> params = new TreeMap<>();

        params.put("appid", "YOUR_APP_ID");
        params.put("menberid", menberid);
        params.put("sign", sign);

        CusHttpUtil.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Any status other than "n", including none, counts as success; a missing or
                    // non-array products value throws, and the empty catch leaves the list
                    // unchanged.
                    if (!response.optString("status").equals("n")) {// 获取返回信息
                        JSONArray rootJson = new JSONArray(response.optString("products"));
                        for (int i = 0; i < rootJson.length(); i++) {
                            info = new MyWalletInfo();
                            // Fields are filled from the product keys: _id to time, g_name to
                            // money, g_price to balance.
                            info.setTime(rootJson.optJSONObject(i).optString("_id"));
                            info.setMoney(rootJson.optJSONObject(i).optString("g_name"));
                            info.setBalance(rootJson.optJSONObject(i).optString("g_price"));
                            infoList.add(info);
                        }
                        // One notify after the loop redraws the list once for the whole batch.
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                }
            }

            // A failed request leaves the list as it was and shows no message.
            @Override
            public void onFailure(Throwable error) {
            }

            @Override
            public void onFinish(String url) {
            }
        });


    }
}
