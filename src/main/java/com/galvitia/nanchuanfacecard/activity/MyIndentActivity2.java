/*
 * Shows one order's details and progress, loaded from a server by the order id and member id taken
 * from the launching intent. onCreate builds a progress dialog, binds views and posts the detail
 * request. The JSON reply is parsed into OrderDetailsResponse, and initOrderDetail fills the text
 * fields, product rows, price footer and a StepsUI progress view, then picks which buttons and
 * panels show from the order status. Reloads come from pull-to-refresh, a "com.order.reflush"
 * intent, the pay_result preference flag on resume, and a package-scoped ".newmessage" broadcast.
 * The pay, cancel, refund and map buttons go through things(); cancel and refund post to the
 * server and then close or reload the screen.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.baidu.TraceMapActivity;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.model.LatLng;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.adapter.MyIndentAdapter;
import com.galvitia.nanchuanfacecard.fragment.OrdersFragment;
import com.galvitia.nanchuanfacecard.http.OrderDetailsResponse;
import com.galvitia.nanchuanfacecard.oil.ui.adapter.OrderDetailAdapter;
import com.galvitia.nanchuanfacecard.oil.util.GsonUtil;
import com.galvitia.nanchuanfacecard.oil.util.LogUtil;
import com.galvitia.nanchuanfacecard.pullableview.PullToRefreshLayout;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.PerfHelper;
import com.galvitia.nanchuanfacecard.util.Utils;
import com.nc.steps.view.StepViewLayout;
import com.nc.steps.view.StepsUI;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的订单详情界面
 */

public class MyIndentActivity2 extends Activity {
    ImageView go_back;
    LinearLayout list;

    private TextView mOrderConsignee, mOrderMobile, mOrderAddress, mOrderRemark,
            order_total_text;
    private RelativeLayout order_price_content;
    private TextView shop_title, order_pre_time, order_pre_number, shop_phone;
    private TextView myindent_gotopay, myindent_back, myindent_gotocancle;
    private View comment_btn;// 我要评价
    private TextView myindent_to_apply;// 我要申请
    /**
     * Records the last reload kind: 1 for a full refresh (also after a payment), 2 for load-more;
     * RefreshMyIndent builds the same request either way.
     */
    int prebusiness = 0;
    /**
     * Order id and member id, read from the "id" and "memberid" intent extras in initView; every
     * request this screen sends carries both.
     */
    String id, memberid;
    /**
     * Created in initData; every request path shows it and prebusinessOk or onFinish closes it, so
     * initData must run before the first request.
     */
    private ProgressDialog pd = null;
    private boolean isFirstIn = true;
    private View order_pre_time_content, order_pre_number_content;
    private TextView order_delivery_info;
    private TextView order_delivery_get_time;
    private View order_details_conten;
    private PullToRefreshLayout order_status_content;
    private View order_nav_state_btn;
    private View order_nav_details_btn;
    private View order_nav_content;
    private View order_delivery_content;
    /**
     * Latest parsed response; addFooter and the pay case in things read order info from it, so
     * both rely on initOrderDetail having stored it.
     */
    OrderDetailsResponse orderDetail;
    /**
     * 商品列表
     */
    private OrderDetailAdapter mAdapter;

    /**
     * Switches between two tabs: the state tab shows the pull-to-refresh status panel and the
     * details tab shows the details panel, with each button's selected state matching the visible
     * panel so only one panel is on screen.
     */
    public View.OnClickListener navclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.order_nav_state_btn:
                    order_nav_details_btn.setSelected(false);
                    order_nav_state_btn.setSelected(true);
                    order_details_conten.setVisibility(View.GONE);
                    order_status_content.setVisibility(View.VISIBLE);
                    break;
                case R.id.order_nav_details_btn:
                    //显示订单详情
                    order_nav_details_btn.setSelected(true);
                    order_nav_state_btn.setSelected(false);
                    order_details_conten.setVisibility(View.VISIBLE);
                    order_status_content.setVisibility(View.GONE);
                    break;
            }
        }
    };
    /**
     * Opens the comment screen with the current order info as the "item" extra; it is attached
     * only in initOrderDetail once orderInfoBean is set, and takes its context from
     * BMapManager.getContext() rather than this activity.
     */
    View.OnClickListener toComment = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(BMapManager.getContext(), CommentActivity.class);
            intent.putExtra("item", orderInfoBean);
            startActivity(intent);
        }
    };
    /**
     * order_info of the latest response; null until the first successful load, which is why the
     * contact click checks it first.
     */
    OrderDetailsResponse.OrderInfoBean orderInfoBean;

    /**
     * Opens the compensation screen with the current order info as the "item" extra; attached in
     * initOrderDetail after orderInfoBean is set.
     */
    View.OnClickListener toapply = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(BMapManager.getContext(), CompensateActivity.class);
            intent.putExtra("item", orderInfoBean);
            startActivity(intent);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing pay_result before onResume first runs keeps a stale flag from starting a second
        // load right after initLoad.
        PerfHelper.setInfo("pay_result", false);
        setContentView(R.layout.myindent2);
        // Order matters: initLoad shows pd, which initData creates, and sends id and memberid,
        // which initView reads from the intent.
        initData();
        initView();
        initLoad();
        initRecevice();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the "com.order.reflush" action reloads; id and memberid are not read again from the
        // new intent, so the reload is for the order already on screen.
        if ("com.order.reflush".equals(intent.getAction())) {
            initLoad();
        }
    }

    private void initLoad() {

        // The dialog stays up until the request's onFailure or onFinish calls prebusinessOk.
        pd.show();
        RefreshMyIndent(memberid);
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
        order_total_text = (TextView) findViewById(R.id.order_total_text);
        order_price_content = (RelativeLayout) findViewById(R.id.order_price_content);
        shop_title = (TextView) this.findViewById(R.id.shop_title);
        order_pre_time = (TextView) this.findViewById(R.id.order_pre_time);
        order_pre_number = (TextView) this.findViewById(R.id.order_pre_number);
        order_pre_time_content = this.findViewById(R.id.order_pre_time_content);
        order_pre_number_content = this
                .findViewById(R.id.order_pre_number_content);

        shop_phone = (TextView) this.findViewById(R.id.shop_phone);
        myindent_gotopay = (TextView) this.findViewById(R.id.myindent_gotopay);
        myindent_back = (TextView) this.findViewById(R.id.myindent_back);
        myindent_gotocancle = (TextView) this
                .findViewById(R.id.myindent_gotocancle);
        // Missing extras leave id or memberid null, and that null is then put into the request
        // parameters as it is.
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        memberid = intent.getStringExtra("memberid");
        if (mAdapter != null) {
            int count = mAdapter.getCount();
        }
        order_details_conten = findViewById(R.id.order_details_conten);
        order_status_content = (PullToRefreshLayout) findViewById(R.id.order_status_content);
        preorder_footer_youhui_content = findViewById(R.id.preorder_footer_youhui_content);
        order_nav_state_btn = findViewById(R.id.order_nav_state_btn);
        order_nav_details_btn = findViewById(R.id.order_nav_details_btn);
        order_nav_content = findViewById(R.id.order_nav_content);
        order_delivery_get_time = (TextView) findViewById(R.id.order_delivery_get_time);
        order_delivery_info = (TextView) findViewById(R.id.order_delivery_info);
        order_delivery_content = findViewById(R.id.order_delivery_content);
        // Both tabs share navclick, which tells them apart by view id.
        order_nav_details_btn.setOnClickListener(navclick);
        order_nav_state_btn.setOnClickListener(navclick);
        go_back = (ImageView) findViewById(R.id.myindent_goback2);
        list = (LinearLayout) findViewById(R.id.myindent_listView2);

        go_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        comment_btn = findViewById(R.id.myindent_to_comment);

        /******
         * apply
         */
        myindent_to_apply = (TextView) findViewById(R.id.myindent_to_apply);
        // ACTION_DIAL opens the dialer with the consumer hotline filled in instead of placing the
        // call; before the first load orderInfoBean is null and the tap does nothing.
        findViewById(R.id.myindent_contact).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(orderInfoBean!=null){
                            String phone=orderInfoBean.getConsumer_hotline();
                            Intent itent = new Intent(Intent.ACTION_DIAL, Uri
                                    .parse("tel:" + phone));
                            itent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(itent);
                        }
                    }
                });
        // Pull-down sets isReflush so the response handler ends the refresh animation, with 0 on
        // success or 1 on failure; pull-up is ended at once with 0 because this panel loads no
        // further pages.
        order_status_content.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                isReflush = true;
                RefreshMyIndent(memberid);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                order_status_content.loadmoreFinish(0);
            }
        });
    }

    /**
     * @param type "1" 未支付 只显示订单详情，不能查看状态
     *             其他 显示订单状态
     */
    public void showType(String type) {
        // Status "1" hides the tabs and the status panel so only details show; any other value,
        // null included, selects the state tab and shows the status panel. initOrderDetail calls
        // this after its own status branch, so these visibility settings win.
        if ("1".equals(type)) {
            order_nav_content.setVisibility(View.GONE);
            order_status_content.setVisibility(View.GONE);
            order_details_conten.setVisibility(View.VISIBLE);
        } else {
            order_nav_state_btn.setSelected(true);
            order_nav_content.setVisibility(View.VISIBLE);
            order_status_content.setVisibility(View.VISIBLE);
            order_details_conten.setVisibility(View.GONE);
        }
    }

    /**
     * Maps pull-down to prebusinessRefresh and pull-up to prebusinessLoadMore; the status panel
     * gets the separate listener defined in initView.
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
    /**
     * True only between a pull-down and its reply; both success and failure reset it, so a reload
     * that did not come from a pull never calls refreshFinish.
     */
    boolean isReflush;

    /**
     * Clears the adapter before requesting, because RefreshMyIndent takes its offset from the
     * adapter's count.
     */
    private void prebusinessRefresh() {
        prebusiness = 1;
        if (mAdapter != null) {
            mAdapter.clear();
        }
        RefreshMyIndent(memberid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A true pay_result triggers one full reload, and the flag is reset at once so later
        // resumes skip it.
        if (PerfHelper.getBooleanData("pay_result")) {
            prebusiness = 1;
            if (mAdapter != null) {
                mAdapter.clear();
            }
            RefreshMyIndent(memberid);
            PerfHelper.setInfo("pay_result", false);
        }
        // stepsUI.initRecevice on each resume pairs with stepsUI.onDestroy in onPause, keeping the
        // progress view's setup tied to the visible period.
        if (stepsUI != null)
            stepsUI.initRecevice();
    }

    /**
     * Keeps the adapter, so the offset sent equals the number of rows already held.
     */
    private void prebusinessLoadMore() {
        prebusiness = 2;
        RefreshMyIndent(memberid);
    }

    /**
     * The memberid parameter hides the field of the same name; every caller passes that field. A
     * TreeMap keeps the parameters in key order: appid, limit, memberid, offset, order_id.
     */
    private void RefreshMyIndent(final String memberid) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("order_id", id);

        params.put("appid", "YOUR_APP_ID");
        params.put("limit", "10");
        params.put("memberid", memberid);
        // Offset is the adapter's row count, e.g. "3" after a load that returned three products,
        // or "0" before the first load or when no adapter exists.
        if (mAdapter != null) {
            params.put("offset", "" + mAdapter.getCount());
        } else {
            params.put("offset", "0");
        }
        CusHttpUtil.post("http://api.shop.example/app/shops/order_detail", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        LogUtil.d(response.toString());
                        try {
                            if(isReflush){
                                order_status_content.refreshFinish(0);
                                isReflush = false;
                            }
                            OrderDetailsResponse orderDetail = GsonUtil.changeGsonToBean(response.toString(), OrderDetailsResponse.class);//初始化订单详情
                            initOrderDetail(orderDetail);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Throwable error) {
                        if(isReflush){
                            order_status_content.refreshFinish(1);
                            isReflush = false;
                        }
                        prebusinessOk();
                    }

                    @Override
                    public void onFinish(String url) {
                        // Closes the loading dialog after any reply, successful ones included.
                        prebusinessOk();
                    }
                });
    }

    /**
     * Stores the response, then fills every part of the screen from its order info; display errors
     * thrown from here, including those from initProducts and addFooter, reach the catch in the
     * caller's onSuccess.
     */
    protected void initOrderDetail(OrderDetailsResponse orderDetail) {
        this.orderDetail = orderDetail;
        orderInfoBean = orderDetail.getOrder_info();//订单信息
        if (orderDetail != null) {

            // Consignee, mobile, address, shop name and shop phone are written only when
            // membermobile is non-null; otherwise these views keep their earlier text.
            if (orderInfoBean.membermobile != null) {
                mOrderConsignee.setText(getString(R.string.order_consignee,
                        orderInfoBean.membername));
                mOrderMobile.setText(getString(R.string.order_mobile,
                        orderInfoBean.membermobile));
                mOrderAddress.setText(getString(R.string.order_address,
                        orderInfoBean.memberaddress));
                shop_title.setText(orderInfoBean.shopname);
                shop_phone.setText(orderInfoBean.shoptel);
            }

            // A note that starts with "留言" is shown as it is, any other note is wrapped in the
            // order_remark string format, and a null note hides the row.
            if (orderInfoBean.getNote() != null) {
                mOrderRemark.setVisibility(View.VISIBLE);
                if (orderInfoBean.getNote().startsWith("留言")) {
                    mOrderRemark.setText(orderInfoBean.getNote());
                } else {
                    mOrderRemark.setText(getString(R.string.order_remark,
                            orderInfoBean.getNote()));
                }
            } else {
                mOrderRemark.setVisibility(View.GONE);
            }

            //初始化控件
            if (orderInfoBean.getPro_arr() != null && orderInfoBean.getPro_arr().size() > 0) {
                mAdapter = new OrderDetailAdapter(this, orderInfoBean.getPro_arr());
                initProducts(mAdapter);
                order_total_text.setText(df.format(orderInfoBean.totalprice));
            }
            // Status "1" (awaiting payment) shows pay and cancel on the details panel. "2" and "7"
            // show the refund button on the status panel, and "7" also relabels and disables it.
            // Any other status hides all three buttons.
            if ("1".equals(orderInfoBean.orderstatus)) {// 待支付
                myindent_gotopay.setVisibility(View.VISIBLE);
                myindent_gotocancle.setVisibility(View.VISIBLE);
                order_details_conten.setVisibility(View.VISIBLE);
                order_status_content.setVisibility(View.GONE);
                myindent_back.setVisibility(View.GONE);
            } else if ("2".equals(orderInfoBean.orderstatus)) {
                myindent_gotopay.setVisibility(View.GONE);
                myindent_gotocancle.setVisibility(View.GONE);
                order_details_conten.setVisibility(View.GONE);
                order_status_content.setVisibility(View.VISIBLE);
                myindent_back.setVisibility(View.VISIBLE);
            } else if ("7".equals(orderInfoBean.orderstatus)) {// 申请退款
                myindent_gotopay.setVisibility(View.GONE);
                myindent_gotocancle.setVisibility(View.GONE);
                order_details_conten.setVisibility(View.GONE);
                order_status_content.setVisibility(View.VISIBLE);
                myindent_back.setVisibility(View.VISIBLE);
                myindent_back.setText("已申请退款");
                myindent_back.setEnabled(false);
            } else {
                myindent_back.setVisibility(View.GONE);
                myindent_gotopay.setVisibility(View.GONE);
                myindent_gotocancle.setVisibility(View.GONE);
                order_details_conten.setVisibility(View.GONE);
                order_status_content.setVisibility(View.VISIBLE);
                myindent_back.setVisibility(View.GONE);
            }
            // The delivery block shows only when deliveryid is non-null; the pick-up time line is
            // hidden when deliveryyqh_time is null or prints as an empty string.
            if (orderInfoBean.deliveryid == null) {
                order_delivery_content.setVisibility(View.GONE);
            } else {
                order_delivery_content.setVisibility(View.VISIBLE);
                // 更新 配送信息
                order_delivery_info.setText("配送骑手："
                        + orderInfoBean.delivery_name + "     "
                        + orderInfoBean.delivery_phone);
                if (orderInfoBean.deliveryyqh_time != null && !TextUtils.isEmpty("" + orderInfoBean.deliveryyqh_time)) {
                    order_delivery_get_time.setText("取货时间：" + orderInfoBean.deliveryyqh_time);
                } else {
                    order_delivery_get_time.setVisibility(View.GONE);
                }
            }
            // Runs after the status branch above and overrides its panel visibility: for "1" only
            // details show, and for any other status the status panel shows.
            showType(orderInfoBean.orderstatus);//是否为未支付
            order_price_content.setVisibility(View.VISIBLE);
            // The preset time row is shown only for a non-empty pstime.
            if (!TextUtils.isEmpty(orderInfoBean.pstime)) {
                order_pre_time.setText(orderInfoBean.pstime);
                order_pre_time_content.setVisibility(View.VISIBLE);
            } else {
                order_pre_time_content.setVisibility(View.GONE);
            }
            order_pre_number.setText(orderInfoBean.number + "人");
            // 订单状态
            if (stepsUI == null)
                stepsUI = new StepsUI("" + orderInfoBean.deliveryid,
                        (StepViewLayout) findViewById(R.id.stepView), orderInfoBean);// 初始化订单状态
            stepsUI.initStep(orderInfoBean);// 加载
            // 根据comment_states确定是否显示我要评价
            // 计算5分钟之内是否可以申请退款（ts_status== 0 为未申请退款）
            // true为显示退款申请按钮，否则不显示
            View btn_content = findViewById(R.id.btn_content);
            myindent_to_apply.setOnClickListener(toapply);
            boolean needshow = false;
            try {
                // Reads the last entry of paystatus_info; a null or empty list throws, the catch
                // below prints it, needshow stays false and the button row is hidden.
                OrderDetailsResponse.OrderInfoBean.PaystatusInfoBean paystatusInfoBean = orderInfoBean.getPaystatus_info().get(orderInfoBean.getPaystatus_info().size() - 1);
                // Comment and apply buttons are considered only when that last entry's zt equals
                // 5; comment shows while comment_states is "0".
                if (paystatusInfoBean.zt == 5) {
                    if ("0".equals(orderInfoBean.comment_states)) {
                        comment_btn.setVisibility(View.VISIBLE);
                        comment_btn.setOnClickListener(toComment);
                        needshow = true;
                    } else {
                        comment_btn.setVisibility(View.GONE);
                    }
                    // Hides apply only when more than 300 (5 * 60) has passed between the entry
                    // time and dq_time and ts_status is "0". For example, dq_time 1000 with time
                    // "600" gives 400 and hides it, while time "800" gives 200 and shows it; a
                    // non-numeric time throws into the catch.
                    if ((orderInfoBean.dq_time - Long.parseLong(paystatusInfoBean.getTime()) > 5 * 60) && "0".equals(orderInfoBean.ts_status)) {
                        myindent_to_apply.setVisibility(View.GONE);
                    } else {
                        myindent_to_apply.setVisibility(View.VISIBLE);
                        needshow = true;
                    }
                    // Once a refund state exists (ts_status other than "0"), the button is
                    // relabelled with the text MyIndentAdapter.ts_state maps to that status.
                    if (!"0".equals(orderInfoBean.ts_status)) {
                        myindent_to_apply.setText(MyIndentAdapter.ts_state.get(orderInfoBean.ts_status));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (needshow) {
                btn_content.setVisibility(View.VISIBLE);
            } else {
                btn_content.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with stepsUI.initRecevice in onResume; it runs on every pause, not only when the
        // activity ends.
        if (stepsUI != null)
            stepsUI.onDestroy();
    }

    private void queryEntityList() {


    }

    /**
     * Inflates every row with no recycled view into the plain LinearLayout and tags each with its
     * item for productclick. removeAllViews first keeps repeated loads from stacking rows, and the
     * footer is added last so it sits below the products.
     */
    public void initProducts(OrderDetailAdapter adapter) {

        int count = adapter.getCount();
        list.removeAllViews();
        for (int i = 0; i < count; i++) {
            View view = adapter.getView(i, null, list);
            view.setOnClickListener(productclick);
            view.setTag(adapter.getItem(i));
            list.addView(view);
        }
        addFooter();
    }

    DecimalFormat df = new DecimalFormat("#.##");
    private View preorder_footer_youhui_content;

    public void addFooter() {
        // Reads from orderDetail, so this must run after initOrderDetail stored the response.
        orderInfoBean = orderDetail.getOrder_info();
        View foot_view = LayoutInflater.from(this).inflate(R.layout.order_details_item_foot, null);
        TextView order_code = (TextView) foot_view.findViewById(R.id.order_code);
        TextView order_create_time = (TextView) foot_view.findViewById(R.id.order_create_time);
        order_code.setText(orderDetail.getOrder_info().code);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // ordertime is in seconds and multiplied by 1000 for Date, e.g. 60 becomes 60000 ms; the
        // text uses "yyyy-MM-dd HH:mm" in the device's default time zone.
        order_create_time.setText(dateFormat.format(new Date(Long.valueOf(orderDetail.getOrder_info().ordertime) * 1000)));

        View preorder_item_youhui_content = foot_view.findViewById(R.id.preorder_item_youhui_content);
        View preorder_item_youhui_content_line = foot_view.findViewById(R.id.preorder_item_youhui_content_line);
        TextView preorder_item_youhui = (TextView) foot_view.findViewById(R.id.preorder_item_youhui);
        TextView preorder_item_youhui_price = (TextView) foot_view.findViewById(R.id.preorder_item_youhui_price);
        // The discount row and its divider are hidden only when yh_price is exactly 0; otherwise
        // the discount label and df-formatted amount are shown.
        if (orderInfoBean.yh_price == 0F) {
            preorder_item_youhui_content.setVisibility(View.GONE);
            preorder_item_youhui_content_line.setVisibility(View.GONE);
        } else {
            preorder_item_youhui.setText(orderInfoBean.yhsm);
            preorder_item_youhui_price.setText(df.format(orderInfoBean.yh_price));
        }

        View preorder_item_box_content = foot_view.findViewById(R.id.preorder_item_box_content);
        View preorder_item_box_content_line = foot_view.findViewById(R.id.preorder_item_box_content_line);
        TextView preorder_item_box_price = (TextView) foot_view.findViewById(R.id.preorder_item_box_price);
        // The box fee shows through plain string concatenation rather than df, so 2.0 displays as
        // "2.0"; a zero fee hides the row and its divider.
        if (orderInfoBean.box_price == 0F) {
            preorder_item_box_content.setVisibility(View.GONE);
            preorder_item_box_content_line.setVisibility(View.GONE);
        } else {
            preorder_item_box_price.setText("" + orderInfoBean.box_price);
        }

        TextView preorder_item_post_price = (TextView) foot_view.findViewById(R.id.preorder_item_post_price);
        TextView preorder_item_post_flag = (TextView) foot_view.findViewById(R.id.preorder_item_post_flag);
        View preorder_item_post_price_content = foot_view.findViewById(R.id.preorder_item_post_price_content);
        TextView preorder_item_post_type = (TextView) foot_view.findViewById(R.id.preorder_item_post_type);
        // Only pickstatus "快递" shows a delivery fee. An empty yunfei is written back to the bean
        // as "0" so parseFloat accepts it; a positive value shows the amount and its flag, and
        // zero shows "包邮" in grey. Any other pickstatus is labelled "自提" and hides the fee row.
        if ("快递".equals(orderInfoBean.pickstatus)) {//快递
            preorder_item_post_type.setText("快递");
            if (TextUtils.isEmpty(orderInfoBean.yunfei))
                orderInfoBean.yunfei = "0";
            if (Float.parseFloat(orderInfoBean.yunfei) > 0) {
                preorder_item_post_price.setText(orderInfoBean.yunfei);
                preorder_item_post_flag.setVisibility(View.VISIBLE);
            } else {
                preorder_item_post_price.setText("包邮");
                preorder_item_post_price.setTextColor(Color.parseColor("#565656"));
                preorder_item_post_flag.setVisibility(View.GONE);
            }
        } else {//自提
            preorder_item_post_type.setText("自提");
            preorder_item_post_flag.setVisibility(View.GONE);
            preorder_item_post_price_content.setVisibility(View.GONE);
        }


        /*
        * 底部支付信息布局
        */

        TextView preorder_footer_item_total_price = (TextView) findViewById(R.id.preorder_footer_item_total_price);
        TextView preorder_footer_item_youhui_price = (TextView) findViewById(R.id.preorder_footer_item_youhui_price);
        //判断优惠金额是否为0
        if (orderInfoBean.yh_price == 0F) {//优惠金额为0，直接隐藏
            preorder_footer_youhui_content.setVisibility(View.GONE);
        }
        preorder_footer_item_total_price.setText(df.format(orderInfoBean.totalprice + orderInfoBean.yh_price));
        preorder_footer_item_youhui_price.setText(df.format(orderInfoBean.yh_price));
        list.addView(foot_view);
    }

    private void prebusinessOk() {
        // Shared by onFailure and onFinish to close the loading dialog.
        pd.cancel();
    }

    /**
     * Null until the first order detail is shown; onResume and onPause check for that.
     */
    StepsUI stepsUI;

    /**
     * 取消订单
     */
    public void cancleOrder() {
        pd.show();
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("orderid", id);
        params.put("member_id", memberid);
        params.put("appid", "YOUR_APP_ID");
        CusHttpUtil.post("http://api.shop.example/app/order_up/order_cancel", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            if ("y".equals(response.getString("status"))) {
                                OrdersFragment.IS_CHANGED = true;
                                Utils.showToast("删除成功");
                                finish();
                            } else {
                                Utils.showToast(response.getString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                    }

                    @Override
                    public void onFinish(String url) {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                });
    }

    /**
     * 退款申请
     */
    public void backOrder() {
        pd.show();
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("orderid", id);
        params.put("member_id", memberid);
        params.put("appid", "YOUR_APP_ID");
        CusHttpUtil.post("http://api.shop.example/app/order_up/order_refund", params,
                new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        try {
                            if ("y".equals(response.getString("status"))) {
                                Utils.showToast("申请成功");
                                // 更新订单
                                RefreshMyIndent(memberid);
                                OrdersFragment.IS_CHANGED = true;
                            } else {
                                Utils.showToast(response.getString("info"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                    }

                    @Override
                    public void onFinish(String url) {
                        if (pd != null && pd.isShowing()) {
                            pd.dismiss();
                        }
                    }
                });
    }

    public void things(View v) {
        // Dispatches by view id. The location case needs LatLng, address, last state, start and
        // end time tags on the view; those three state and time tags are unboxed as Integer, so a
        // missing one throws.
        switch (v.getId()) {
            case R.id.item_d_location:
                LatLng t_location = (LatLng) v.getTag(R.id.item_d_location);
                if (t_location == null) {
                    Utils.showToast("地址获取失败");
                    return;
                }
                String t_address = "" + v.getTag(R.id.item_nearby_address1);
                if (t_address == null) {
                    Utils.showToast("地址获取失败");
                    return;
                }
                int t_lastState = (Integer) v.getTag(R.id.item_nearby_address2);
                int t_startTime = (Integer) v.getTag(R.id.start_time);
                int t_endTime = (Integer) v.getTag(R.id.end_time);
                Intent t_intent = new Intent();
                t_intent.putExtra("address", t_address);
                t_intent.putExtra("lastState", t_lastState);
                // Start and end times are passed to the map screen only when the last state equals
                // 5.
                if (t_lastState == 5) {
                    t_intent.putExtra("startTime", t_startTime);
                    t_intent.putExtra("endTime", t_endTime);
                }
                t_intent.putExtra("d_id", "" + orderInfoBean.getDeliveryid());
                t_intent.putExtra("lo", t_location.longitude);
                t_intent.putExtra("la", t_location.latitude);
                t_intent.setClass(this, TraceMapActivity.class);
                startActivity(t_intent);
                break;
            case R.id.myindent_gotopay:
                Intent intent = new Intent();
                intent.setClass(this, NPayActivity.class);
                intent.putExtra("payfor", "4");
                intent.putExtra("order_id", id);
                // Pays the order total, read from the stored response and sent as a string with
                // payfor "4".
                intent.putExtra("paymoney", orderDetail.getOrder_info().totalprice + "");
                startActivity(intent);
                break;
            case R.id.myindent_gotocancle:
                cancleOrder();
                break;
            case R.id.myindent_back:
                // Asks for confirmation first; cancel only dismisses, and confirm dismisses and
                // then sends the refund request.
                sDialog = new SweetAlertDialog(this,
                        SweetAlertDialog.WARNING_TYPE);
                sDialog.setCancelable(true);
                sDialog.setTitleText("确定申请退款吗?")
                        .setCancelText("取消")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .setConfirmText("确定")
                        .setConfirmClickListener(
                                new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismiss();
                                        backOrder();
                                    }
                                }).show();
                break;
            default:
                break;

        }
    }

    SweetAlertDialog sDialog;
    /**
     * Rows get their ProArrBean tag in initProducts; its product id is sent to the product screen
     * as "pid".
     */
    public View.OnClickListener productclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MyIndentActivity2.this,
                    ProductDetailsActivity2.class);
            intent.putExtra("pid",
                    ((OrderDetailsResponse.OrderInfoBean.ProArrBean) v.getTag()).getProduct_id());
            startActivity(intent);
        }
    };

    @Override
    public void onDestroy() {
        // Dismisses the dialog so it is not left attached to a finished window. The receiver is
        // unregistered and the filter cleared; an exception from unregistering, such as for a
        // receiver never registered, is swallowed so super.onDestroy still runs.
        pd.dismiss();
        try {
            if (systemReceiver != null) {
                unregisterReceiver(systemReceiver);
                filter_system = null;
            }
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * 接收系统动态注册广播
     */
    IntentFilter filter_system;
    /**
     * Reloads the order when the broadcast action equals this package's name plus ".newmessage".
     */
    private BroadcastReceiver systemReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("MainActivity", "接收系统动态注册广播消息");
            // 接受到消息后处理
            if (intent.getAction().equals(getPackageName() + ".newmessage")) {
                RefreshMyIndent(memberid);
            }
        }// 接收系统消息广播
    };

    public void initRecevice() {
        // The null filter check keeps the receiver from being registered twice; onDestroy clears
        // the filter after unregistering.
        if (filter_system == null) {
            filter_system = new IntentFilter();
            // 加入需要监听的广播action
            filter_system.addAction(getPackageName()+".newmessage");
            // 注册接收系统广播
            registerReceiver(systemReceiver, filter_system);
        }
    }
}
