/*
 * Shows the signed-in member's shipping addresses in a pull-to-refresh list and lets the user add,
 * edit, delete or pick one, or mark one as default. onCreate runs initData, initView and initLoad
 * in that order: the progress dialog and list come first, then the member id, request signature,
 * adapter and listeners, then the first fetch. RefreshAddress appends parsed entries to
 * shipping_list, which the activity and ShippingAddressAdapter share, and addressOk closes
 * whichever progress view freshAddress names. The "intent" extra picks the mode: "2" makes a tap
 * return the address to an order screen, any other value makes a tap open ShippingAddressEdit and
 * lets the check icon set the default through handler and update.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.model.ShippingAddressInfo;
import com.galvitia.nanchuanfacecard.oil.util.GsonUtil;
import com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Sign;
import com.galvitia.nanchuanfacecard.util.SignPut;
import com.galvitia.nanchuanfacecard.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 收货地址列表
 */
@SuppressLint({"HandlerLeak", "InflateParams"})
public class ShippingAddress extends Activity {
    /**
     * 返回按钮
     */
    ImageView go_back;
    /**
     * 新建地址按钮
     */
    View shipping_address_bottom;
    /**
     * 地址列表
     */
    ListView list;
    /**
     * 下拉刷新上拉加载
     */
    PullToRefreshLayout shipping_pull;
    // Scratch slot that RefreshAddress overwrites with each parsed entry, so after a fetch it
    // holds the last entry of that response.
    ShippingAddressInfo shipping_info;
    /**
     * 用户id，防伪标签
     */
    String memberid, sign;
    // Built in initData, shown by initLoad and cancelled by addressOk when freshAddress is 0.
    private ProgressDialog pd = null;
    // Replaced in initView by the list the adapter is given, so after onCreate this field and
    // adapter.list are one object: a clear or add here shows in the adapter, and the adapter's
    // delete removes from here.
    List<ShippingAddressInfo> shipping_list;
    public ShippingAddressAdapter adapter;
    Intent intent;
    /**
     * 哪个刷新的标签
     */
    int freshAddress = 0;
    /**
     * 判断是否第一次加载
     */
    private boolean isFirstIn = true;

    // The order of the three calls matters: initLoad shows pd from initData and sends memberid and
    // sign set in initView, and its results land in the adapter that initView attaches.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shipping_addess);
        initData();
        initView();
        initLoad();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The list is cleared and the adapter told before the new fetch because RefreshAddress
        // only appends; without this each entry would appear twice. memberid and sign from
        // initView are reused unchanged.
        if (shipping_list != null) {
            shipping_list.clear();
            adapter.notifyDataSetChanged();
            // initLoad resets freshAddress to 0, so this reload ends by cancelling the progress
            // dialog.
            initLoad();
        }
    }

    /**
     * 初始化一些数据
     */
    private void initData() {
        pd = new ProgressDialog(this);
        pd.setMessage("正在加载");
        shipping_list = new ArrayList<ShippingAddressInfo>();
    }

    /**
     * 初始化数据
     */
    private void initLoad() {
        // 0 tells addressOk to cancel pd rather than the pull indicator when the fetch ends.
        freshAddress = 0;
        pd.show();
        RefreshAddress(memberid, sign);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Kept in a field because getView reads "intent" and "intent_check" from it on every row
        // bind.
        intent = getIntent();
        if (intent.getStringExtra("intent").equals("1")) {

        } else {

        }
        memberid = PreferencesUtils.getString(this, "member_id");
        // The signature covers appid and member_id joined in alphabetical key order, the same
        // fixed values every list fetch sends, so it is built once here and reused by initLoad and
        // addressRefresh.
        sign = Sign.sign(SignPut.put("appid", "appjk") + SignPut.put("member_id", memberid));

        shipping_address_bottom = findViewById(R.id.shipping_address_bottom);
        shipping_list = new ArrayList<ShippingAddressInfo>();
        shipping_pull = (PullToRefreshLayout) findViewById(R.id.refresh_shipping_address);
        // Only pull-down refresh is enabled; onLoadMore just closes its indicator.
        shipping_pull.canPullUp = false;
        list = (ListView) findViewById(R.id.shpping_address_listView);
        go_back = (ImageView) findViewById(R.id.shipping_address_goback);

        adapter = new ShippingAddressAdapter(this, shipping_list);
        list.setAdapter(adapter);
        shipping_pull.setOnRefreshListener(prlistener_address);

        // In pick mode ("2") a tap returns the chosen address to an order screen; otherwise a tap
        // opens the entry for editing.
        if (intent.getStringExtra("intent").equals("2")) {

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    Intent intent = new Intent();
                    // Reads by position from shipping_list, the same list the adapter shows, so
                    // the position maps straight to the tapped entry.
                    intent.putExtra("id", shipping_list.get(position).getId());
                    intent.putExtra("name", shipping_list.get(position).getName());
                    intent.putExtra("phone", shipping_list.get(position).getMobile());
                    intent.putExtra("address", shipping_list.get(position).getAddress());
                    intent.putExtra("address_bean", shipping_list.get(position));
                    // "oldintent" equal to "2" sends the choice to ConfirmationOrderActivity; any
                    // other value, or none, sends it to NPreOrderActivity. Both receive result 11
                    // and the whole entry as "address_bean".
                    if ("2".equals(getIntent().getStringExtra("oldintent"))) {
                        intent.setClass(ShippingAddress.this, ConfirmationOrderActivity.class);
                        intent.putExtra("result", 11);
                        startActivity(intent);
                    } else {
                        intent.setClass(ShippingAddress.this, NPreOrderActivity.class);
                        intent.putExtra("result", 11);
                        startActivity(intent);
                    }
                    // This list closes once the choice has been handed on, so it does not remain
                    // under the order screen.
                    finish();
                }
            });
        } else {
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(ShippingAddress.this, ShippingAddressEdit.class);
                    // getItemAtPosition goes through the adapter's getItem, which returns the same
                    // shipping_list entry.
                    ShippingAddressInfo info = (ShippingAddressInfo) parent.getItemAtPosition(position);
                    // This screen's extras, including "intent", are copied first and the row's
                    // fields are added after, so same-named keys carry the row's values.
                    intent.putExtras(getIntent().getExtras());
                    intent.putExtra("id", info.getId());
                    intent.putExtra("name", info.getName());
                    intent.putExtra("phone", info.getMobile());
                    intent.putExtra("address", info.getAddress());
                    intent.putExtra("bean", info);
                    // showdetails true marks this path; the edit icon in the adapter opens the
                    // same screen without it.
                    intent.putExtra("showdetails", true);
                    startActivity(intent);
                }
            });
        }
        shipping_address_bottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ShippingAddress.this, ShippingAddressEdit.class);
                // The new-address button forwards only this screen's extras, with no row data.
                intent.putExtras(getIntent().getExtras());
                startActivity(intent);
            }
        });

        go_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

    }

    // 刷新Adapter
    Handler handler = new Handler() {
        // Message 1 carries the position of the row whose check icon was tapped. The row is marked
        // default locally and redrawn, then the whole row is posted to update with a fresh
        // signature. Example: with three rows and position 2, defaults become "0", "0", "1" before
        // the request goes out.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int position = (Integer) msg.obj;
                for (int i = 0; i < shipping_list.size(); i++) {
                    // Every other row is set to "0", so at most one row in the list is default.
                    shipping_list.get(i).setDefaults(position == i ? "1" : "0");
                }
                adapter.notifyDataSetChanged();
                String id = shipping_list.get(position).getId();
                String name = shipping_list.get(position).getName();
                String address = shipping_list.get(position).getAddress();
                String mobile = shipping_list.get(position).getMobile();
                String defaults = shipping_list.get(position).getDefaults();

                // Pairs are joined in alphabetical key order: address, appid, default, id,
                // member_id, mobile, name. This local sign shadows the field, which holds the
                // list-fetch signature.
                String sign = Sign.sign(SignPut.put("address", address) + SignPut.put("appid", "appjk")
                        + SignPut.put("default", defaults)
                        + SignPut.put("id", id)
                        + SignPut.put("member_id", memberid)
                        + SignPut.put("mobile", mobile)
                        + SignPut.put("name", name));
                // The list was already changed above; the reply to update only shows a toast.
                update(memberid, shipping_list.get(position), sign);
            }

        }
    };

    // 下拉刷新
    PullToRefreshLayout.OnRefreshListener prlistener_address = new PullToRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
            // addressRefresh sets freshAddress to 1, so this pull ends with refreshFinish.
            addressRefresh();
        }

        @Override
        public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
            // Pull-up is off (canPullUp false), so this only closes the indicator at once.
            shipping_pull.loadmoreFinish(0);
        }
    };

    /**
     * 刷新
     */
    private void addressRefresh() {
        // freshAddress stays 1 until a load from onNewIntent sets it back to 0 (initLoad), so that
        // load closes the progress dialog and not the pull indicator.
        freshAddress = 1;
        // Cleared first because RefreshAddress appends to the list.
        shipping_list.clear();
        adapter.notifyDataSetChanged();
        RefreshAddress(memberid, sign);
    }


    /**
     * 默认地址，没有设为默认的地址时取第一条
     */
    public static ShippingAddressInfo defaultaddress = null;

    /**
     * 刷新
     */
    private void RefreshAddress(String memberid, String sign) {
        // The three values sent are the member id, the fixed appid and the signature built in
        // initView.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("member_id", memberid);
        params.put("appid", "appjk");
        params.put("sign", sign);
        CusHttpUtil.post("https://addressbook.example/app/address/address_list", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // Any status but "n", a missing one included (optString gives ""),
                            // counts as success; on "n" nothing is added and the cleared list
                            // stays empty.
                            if (!response.optString("status").equals("n")) {
                                // The "address" field is read as text and parsed as a JSON array;
                                // a parse failure jumps to the catch below.
                                JSONArray rootJson = new JSONArray(response.optString("address"));
                                for (int i = 0; i < rootJson.length(); i++) {
                                    shipping_info = GsonUtil.changeGsonToBean(rootJson.optJSONObject(i).toString(),
                                            ShippingAddressInfo.class);
                                    // defaultaddress takes the first entry, then each entry whose
                                    // defaults is "1" replaces it, so the last such entry wins.
                                    // Example: entries A, B with "1", C give B; with no "1" it
                                    // stays A. An empty array leaves the previous value, and being
                                    // static it is shared by every instance.
                                    if (i == 0) {
                                        defaultaddress = shipping_info;
                                    }
                                    if ("1".equals(shipping_info.defaults)) {
                                        defaultaddress = shipping_info;
                                    }
                                    shipping_list.add(shipping_info);
                                }
                                // One notify after the loop redraws the whole list.
                                adapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            Toast.makeText(ShippingAddress.this, "数据加载失败", Toast.LENGTH_SHORT).show();
                            // addressOk runs here and again from onFinish. A second cancel or
                            // refreshFinish does no more than close a view that is already closed.
                            addressOk();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // A failed request closes the progress view and leaves the list as
                        // cleared.
                        addressOk();
                    }

                    @Override
                    public void onFinish(String url) {
                        // Runs once the request ends, so the progress view is closed whatever the
                        // result.
                        addressOk();
                    }
                });
    }

    /**
     * 更新默认地址
     *
     * @param memberid
     * @param info
     */
    private void update(String memberid, ShippingAddressInfo info, String sign) {
        // Every field of the row is sent, not only defaults; lat and lng become text by string
        // concatenation. The signature from handleMessage covers only address, appid, default, id,
        // member_id, mobile and name.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("mobile", info.mobile);
        params.put("appid", "appjk");
        params.put("name", info.name);
        params.put("address", info.address);
        params.put("id", info.id);
        params.put("member_id", memberid);
        params.put("default", info.defaults);
        params.put("addr_lat", info.addr_lat + "");
        params.put("addr_lng", info.addr_lng + "");
        params.put("province", info.province);
        params.put("city", info.city);
        params.put("district", info.district);
        params.put("streetName", info.streetName);
        params.put("sign", sign);
        CusHttpUtil.post("https://addressbook.example/app/address/upd_address", params,
                new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            // "n" means rejected; any other status shows success.
                            if (response.optString("status").equals("n")) {
                                ToastUtils.show(ShippingAddress.this, "默认地址设置失败");
                            } else {
                                ToastUtils.show(ShippingAddress.this, "默认地址设置成功");
                            }
                        } catch (Exception e) {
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
     * 判断哪个刷新
     */
    private void addressOk() {
        // freshAddress selects the view to close: 0 the dialog, 1 the pull-down indicator, 2 the
        // pull-up indicator.
        switch (freshAddress) {
            case 0:
                pd.cancel();
                break;
            case 1:
                shipping_pull.refreshFinish(0);
                break;
            case 2:
                shipping_pull.loadmoreFinish(0);
                break;

            default:
                break;
        }
    }

    /**
     *    
     * 类说明
     * 适配器
     */
    public class ShippingAddressAdapter extends BaseAdapter {
        /**
         * The same list object as the activity's shipping_list, so a remove here changes it too.
         */
        public List<ShippingAddressInfo> list;
        Context context;
        private LayoutInflater inflater;
        String memberid;

        public ShippingAddressAdapter(Context context,
                                      List<ShippingAddressInfo> list) {
            super();
            this.list = list;
            this.context = context;
            inflater = LayoutInflater.from(context);
            // Read again from preferences for signing deletes.
            memberid = PreferencesUtils.getString(context, "member_id");
        }

        @Override
        public int getCount() {
            // A null list shows zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the row id.
            return position;
        }

        /**
         * Holds a row's child views so a reused row skips findViewById.
         */
        class ViewHolder {
            /** 收货人 */
            public TextView name;
            /** 电话 */
            public TextView phone, address, address_select_tips;
            public ImageView check, edit, delete;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Taken before the reuse check so the tags and text below always use the entry at this
            // position.
            final ShippingAddressInfo info = list.get(position);
            ViewHolder holder = null;
            // Reuse needs a holder tag; a view without one is inflated fresh.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(
                        R.layout.item_shipping_address, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.item_shipping_address_name);
                holder.phone = (TextView) convertView.findViewById(R.id.item_shipping_address_phone);
                holder.address = (TextView) convertView.findViewById(R.id.item_shipping_address_address);
                holder.address_select_tips = (TextView) convertView.findViewById(R.id.address_select_tips);
                holder.check = (ImageView) convertView.findViewById(R.id.item_shipping_address_check);
                holder.delete = (ImageView) convertView.findViewById(R.id.item_shipping_address_delete);
                holder.edit = (ImageView) convertView.findViewById(R.id.item_shipping_address_edit);
                // Edit and delete listeners are made once per inflated view and read the entry
                // from the view's tag, which is reset on every bind, so a reused row acts on the
                // entry it currently shows.
                holder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ShippingAddressEdit.class);
                        ShippingAddressInfo info = (ShippingAddressInfo) v.getTag();
                        // Copies the screen's extras, then adds the row's fields; unlike the row
                        // tap it sets no showdetails.
                        intent.putExtras(getIntent().getExtras());
                        intent.putExtra("id", info.getId());
                        intent.putExtra("name", info.getName());
                        intent.putExtra("phone", info.getMobile());
                        intent.putExtra("address", info.getAddress());
                        intent.putExtra("bean", info);
                        context.startActivity(intent);
                    }
                });
                holder.delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context)
                                .setTitle("温馨提示").setMessage("确定要删除吗？")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The tag is read on confirm, giving the entry bound to
                                        // the row at that moment.
                                        ShippingAddressInfo info = (ShippingAddressInfo) v.getTag();
                                        String sign = Sign.sign(SignPut.put("appid", "appjk") + SignPut.put("id", info.getId())
                                                + SignPut.put("member_id", memberid));
                                        // The row leaves the list right after the request is sent,
                                        // without waiting for the reply; the reply only shows a
                                        // toast.
                                        delete(info.getId(), memberid, sign);
                                        list.remove(info);
                                        notifyDataSetChanged();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });
                        dialog.create().show();
                    }
                });
                convertView.setTag(holder);
            }
            // Reset on every bind so the shared listeners see this row's entry.
            holder.edit.setTag(info);
            holder.delete.setTag(info);
            // In pick mode the check icon highlights the row whose id matches "intent_check", and
            // no default toggle is wired.
            if (intent.getStringExtra("intent").equals("2")) {
                holder.address_select_tips.setText("选择");
                if (info.getId().equals(intent.getStringExtra("intent_check"))) {
                    holder.check.setBackgroundResource(R.drawable.item_shippingaddress_focus);
                } else {
                    holder.check.setBackgroundResource(R.drawable.item_shippingaddress_default);
                }
            } else {
                holder.check.setBackgroundResource(
                        info.getDefaults().equals("1") ? R.drawable.item_shippingaddress_focus
                                : R.drawable.item_shippingaddress_default);
                // Only non-default rows get a listener; a reused view drops its old one.
                holder.check.setOnClickListener(null);
                // Only rows whose defaults is "0" get the handler; any other value keeps the
                // cleared listener.
                if (info.getDefaults().equals("0")) {
                    holder.check.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // what is 1 and the position is boxed into obj, which handleMessage
                            // casts back to Integer.
                            handler.sendMessage(handler.obtainMessage(1, position));
                        }
                    });
                }
            }
            holder.name.setText(info.getName());
            holder.phone.setText(info.getMobile());
            holder.address.setText(info.getAddress());
            return convertView;
        }

        /**
         * Posts id, appid, member_id and sign; the caller signs appid, id and member_id in that
         * key order.
         */
        private void delete(String id, String memberid, String sign) {
            TreeMap<String, String> params = new TreeMap<String, String>();
            params.put("id", id);
            params.put("appid", "appjk");
            params.put("member_id", memberid);
            params.put("sign", sign);
            CusHttpUtil.post("https://addressbook.example/app/address/del_address", params,
                    new JsonHttpResponseHandler() {

                        @Override
                        public void onSuccess(JSONObject response) {
                            try {
                                // "n" means rejected; any other status shows success.
                                if (response.optString("status").equals("n")) {
                                    ToastUtils.show(context, "地址删除失败");
                                } else {
                                    ToastUtils.show(context, "地址删除成功");
                                }
                            } catch (Exception e) {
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
    }

}
