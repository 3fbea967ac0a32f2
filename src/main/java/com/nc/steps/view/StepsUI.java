/*
 * Renders an order's status history as rows in a StepViewLayout and decorates them: a per-second
 * countdown on the compensation button for status 3, the time used for status 5, and a static map
 * of the courier's position on the status 4 or 6 row. initStep builds one StepItemData per status
 * entry, then configures each inflated row. The row whose status matches the recorded state calls
 * reflushLocation, which asks the trace client for one history point. HistoryTrackListener
 * broadcasts that point inside the app, the receiver created in the constructor passes it to
 * loadImage, and loadImage fills the ImageView tagged with tag. onDestroy unregisters that
 * receiver.
 */
package com.nc.steps.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.TraceMapActivity;
import com.baidu.mapapi.model.LatLng;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.OnTrackListener;
import com.baidu.trackutils.GsonService;
import com.baidu.trackutils.HistoryTrackData;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.activity.CompensateActivity;
import com.galvitia.nanchuanfacecard.adapter.MyIndentAdapter;
import com.galvitia.nanchuanfacecard.http.OrderDetailsResponse;
import com.galvitia.nanchuanfacecard.sys.FaceCardApplication;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StepsUI {

    /**
     * Courier id; reflushLocation turns it into the trace entity name "courier-" plus the id.
     */
    String d_id = "";
    /**
     * zt of the last status entry; 5 bounds the trace query at the service end time, and loadImage
     * attaches it to the map image.
     */
    int lastState = 0;
    /**
     * Seconds of the latest status 4 or 6 entry; loadImage attaches it to the map image as an int.
     */
    long startTime = 0;
    /**
     * Seconds of the status 5 entry; it stays 0 until one is seen.
     */
    int endTime = 0;

    public static String tag = "uploadPos";
    /**
     * Seconds left before the compensation deadline, expire_date minus dq_time; each timer tick
     * lowers it by one.
     */
    long surplustime = 0;
    /**
     * Countdown button of the status 3 row, checked by the timer on every tick.
     */
    TextView current_compensate_btn;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loadImage(oldView, (LatLng) msg.obj);
        }
    };

    /**
     * Self-rescheduling one-second countdown. Only one message with what 0 should be pending, so
     * every start first calls removeMessages(0).
     */
    Handler timer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The countdown stops rescheduling itself once its button is gone, hidden or off its
            // window (the screen destroyed), so hiding the button ends the loop without removing
            // messages.
            if (current_compensate_btn == null || current_compensate_btn.getVisibility() != View.VISIBLE
                    || current_compensate_btn.getWindowToken() == null) {
                return;
            }
            if (surplustime > 0) {
                // Advances the order's local_time in step with the countdown.
                deliveryInfo.local_time++;
                surplustime--;
                // Splits the remaining seconds into h:mm:ss and leaves the hour out when it is
                // zero: 3724 gives h 1, m 2, s 4 and "1:02:04", while 65 gives "01:05".
                int h = (int) (surplustime / 3600);
                int m = (int) ((surplustime - h * 3600) / 60);
                int s = (int) ((surplustime - h * 3600) % 60);
                String time_str = "";
                if (h != 0) {
                    time_str = h + ":";
                }
                if (Math.abs(m) < 10) {
                    time_str = time_str + "0" + Math.abs(m) + ":";
                } else {
                    time_str = time_str + Math.abs(m) + ":";
                }
                if (Math.abs(s) < 10) {
                    time_str = time_str + "0" + Math.abs(s);
                } else {
                    time_str = time_str + Math.abs(s);
                }
                current_compensate_btn.setText("倒计时: " + time_str);
                // Reschedules itself; once zero is reached no further message is sent, so the loop
                // stops.
                timer.sendEmptyMessageDelayed(0, 1000);
            } else if (surplustime <= 0) {
                current_compensate_btn.setText("已超时");
                // Unless "0" ends with ts_status, the timeout text is replaced by the label
                // ts_state maps for that status.
                if (!"0".endsWith(deliveryInfo.ts_status)) {
                    current_compensate_btn.setText(MyIndentAdapter.ts_state.get(deliveryInfo.ts_status));
                }
            }

        }
    };
    /**
     * Click handler of the compensation button. While the text still starts with the countdown
     * prefix a click does nothing; after that it opens CompensateActivity with the order and the
     * timeout flag "1".
     */
    View.OnClickListener toapply = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            TextView btn = (TextView) v;
            if (!btn.getText().toString().startsWith("倒计时")) {
                Intent in = new Intent();
                in.setClass(stepView.getContext(), CompensateActivity.class);
                in.putExtra("item", deliveryInfo);
                in.putExtra("timeout", "1");
                stepView.getContext().startActivity(in);

            }

        }
    };

    StepViewLayout stepView;

    OrderDetailsResponse.OrderInfoBean deliveryInfo;

    List<StepItemData> datas = new ArrayList<>();

    /**
     * Formats status times, which arrive as seconds and are multiplied by 1000 before formatting.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Becomes 4 or 6 when initStep sees that status; it picks which row shows the map and starts
     * the trace query.
     */
    int state = 0;

    /**
     * Seconds of the status 3 and 5 entries; their difference is the time used shown on the status
     * 5 row.
     */
    long serviceStartTime;
    long serviceEndTime;
    /**
     * Destination stored with the map: the member address for status 4, the shop address for
     * status 6.
     */
    String endAddress;

    private BroadcastReceiver systemReceiver;
    /**
     * Non-null while the receiver is registered; initRecevice and onDestroy use it as the
     * registration flag.
     */
    IntentFilter filter_system;

    LBSTraceClient mClient;

    /**
     * The receiver must exist before initRecevice registers it, and stepView must be set before
     * initTraceClient and initRecevice read its context.
     */
    public StepsUI(String id, StepViewLayout stepView, final OrderDetailsResponse.OrderInfoBean deliveryInfo) {
        this.stepView = stepView;
        this.deliveryInfo = deliveryInfo;

        // Receives the courier position broadcast by HistoryTrackListener and refreshes the map image
        this.systemReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("MainActivity", "接收系统动态注册广播消息");
                if (stepView != null && stepView.getContext() != null) {
                    // Only the action built from the package name and tag is handled; its position
                    // goes to loadImage.
                    if (intent.getAction() != null &&
                            intent.getAction().equals(stepView.getContext().getPackageName() + tag)) {
                        LatLng pos = intent.getParcelableExtra("pos");
                        loadImage(oldView, pos);
                    }
                }
            }
        };

        initTraceClient();
        this.d_id = id;
        initRecevice();
        // Starts the countdown budget; initStep recomputes it from fresh order data.
        surplustime = deliveryInfo.expire_date - deliveryInfo.dq_time;
    }

    /**
     * Returns an empty string when the order has no deliveryid; otherwise returns the courier name
     * and phone text used as the status 4 message.
     */
    public String getDeliveryInfo() {
        String deliveryInfo = "";
        if (this.deliveryInfo.deliveryid != null) {
            deliveryInfo += "脸卡 " + this.deliveryInfo.delivery_name + "：正在为您配送 " + "联系电话：" + this.deliveryInfo.delivery_phone;
        }
        return deliveryInfo;
    }

    public String getShoptel() {
        return deliveryInfo.shoptel;
    }

    /**
     * Rebuilds the rows from the order's paystatus entries. The list must not be empty, because
     * the last entry's zt is read first. Clearing datas, the views and oldView, and cancelling any
     * pending tick, keeps a repeated call from doubling rows or countdowns.
     */
    public void initStep(final OrderDetailsResponse.OrderInfoBean deliveryInfo) {

        datas.clear();
        stepView.removeAllViews();
        oldView = null;
        long ftime = 0;
        this.deliveryInfo = deliveryInfo;

        surplustime = deliveryInfo.expire_date - deliveryInfo.dq_time;
        timer.removeMessages(0);

        List<OrderDetailsResponse.OrderInfoBean.PaystatusInfoBean> list = deliveryInfo.getPaystatus_info();
        lastState = list.get(list.size() - 1).getZt();
        for (OrderDetailsResponse.OrderInfoBean.PaystatusInfoBean paystatusInfoBean : list) {
            StepItemData stepItemData = new StepItemData();
            // A missing time becomes "0" so that it parses; it then shows as the epoch date.
            if (null == paystatusInfoBean.getTime()) {
                paystatusInfoBean.setTime("0");
            }
            stepItemData.setDate(dateFormat.format(new Date(Long.valueOf(paystatusInfoBean.getTime()) * 1000)));
            // When several entries share status 4 or 6, the later one overwrites state, the times
            // and the address.
            if (paystatusInfoBean.getZt() == 4) {
                stepItemData.setMsg(getDeliveryInfo());
                this.state = 4;
                ftime = startTime = Long.parseLong(paystatusInfoBean.getTime());
                endAddress = deliveryInfo.getMemberaddress();
            } else if (paystatusInfoBean.zt == 3) {
                stepItemData.setMsg(paystatusInfoBean.getZt_name() + "   " + getShoptel());
                serviceStartTime = Long.parseLong(paystatusInfoBean.getTime());
            } else if (paystatusInfoBean.zt == 6) {
                stepItemData.setMsg("" + paystatusInfoBean.getZt_name());
                this.state = 6;
                ftime = startTime = Long.parseLong(paystatusInfoBean.getTime());
                endAddress = deliveryInfo.shop_addre;
            } else if (paystatusInfoBean.zt == 5) {
                serviceEndTime = Long.parseLong(paystatusInfoBean.getTime());
                endTime = (int) serviceEndTime;
                stepItemData.setMsg("" + paystatusInfoBean.getZt_name());
            } else {
                stepItemData.setMsg("" + paystatusInfoBean.getZt_name());
            }
            stepItemData.setStatus(paystatusInfoBean.getZt());
            datas.add(stepItemData);
        }

        final long finalFState = this.state;
        final long finalFTime = ftime;
        stepView.setDataAndView(datas, R.layout.custom_step_item, new StepViewLayout.InflateContentListener() {
            @Override
            public void onContentInflate(int pos, View v) {

                // Runs once per row. Both buttons start hidden, and only the matching status
                // branches below show them.
                StepItemData data = datas.get(pos);
                TextView itemMsg = v.findViewById(R.id.itemMsg);
                TextView itemDate = v.findViewById(R.id.itemDate);
                TextView compensate_btn = v.findViewById(R.id.compensate_btn);
                TextView comment_btn = v.findViewById(R.id.comment_btn);

                comment_btn.setVisibility(View.GONE);
                compensate_btn.setVisibility(View.GONE);

                itemMsg.setText(data.getMsg());
                itemDate.setText(data.getDate());

                // The last row, the current status, is drawn green.
                if (pos == (datas.size() - 1)) {
                    itemMsg.setTextColor(Color.parseColor("#1c980f"));
                    itemDate.setTextColor(Color.parseColor("#1c980f"));
                }

                ImageView d_location = null;
                // Status 4 takes over the map slot and hides any earlier one; status 6 takes it
                // without hiding. The image stays hidden until loadImage receives a position.
                if (data.getStatus() == 4) {
                    if (oldView != null) {
                        oldView.setVisibility(View.GONE);
                    }
                    d_location = v.findViewById(R.id.item_d_location);
                    d_location.setVisibility(View.GONE);
                    oldView = d_location;
                } else if (data.getStatus() == 6) {
                    d_location = v.findViewById(R.id.item_d_location);
                    d_location.setVisibility(View.GONE);
                    oldView = d_location;
                } else if (data.getStatus() == 3) {
                    // A zero expire_date means there is no deadline, so no countdown runs. Calling
                    // removeMessages before sending restarts the tick rather than running two
                    // loops at once.
                    if (deliveryInfo.expire_date != 0) {
                        current_compensate_btn = compensate_btn;
                        compensate_btn.setVisibility(View.VISIBLE);
                        compensate_btn.setOnClickListener(toapply);
                        timer.removeMessages(0);
                        timer.sendEmptyMessage(0);
                    }
                } else if (data.getStatus() == 5) {
                    // Finished by the deadline: the countdown stops and the time used is shown.
                    // For example, start 1000 and end 4725 give 3725 seconds, so h 1, m 2, s 5 and
                    // "用时 1:02:05".
                    if (serviceEndTime <= deliveryInfo.expire_date) {
                        if (current_compensate_btn != null) {
                            current_compensate_btn.setVisibility(View.GONE);
                        }
                        timer.removeMessages(0);
                        long usetime = serviceEndTime - serviceStartTime;
                        int h = (int) (usetime / 3600);
                        int m = (int) ((usetime - h * 3600) / 60);
                        int s = (int) ((usetime - h * 3600) % 60);
                        String time_str = "";
                        if (h != 0) {
                            time_str = h + ":";
                        }
                        if (Math.abs(m) < 10) {
                            time_str = time_str + "0" + Math.abs(m) + ":";
                        } else {
                            time_str = time_str + Math.abs(m) + ":";
                        }
                        if (Math.abs(s) < 10) {
                            time_str = time_str + "0" + Math.abs(s);
                        } else {
                            time_str = time_str + Math.abs(s);
                        }
                        compensate_btn.setText("用时 " + time_str);
                        compensate_btn.setTextColor(Color.parseColor("#1c980f"));
                        compensate_btn.setBackgroundResource(R.drawable.grey_shape);
                        compensate_btn.setVisibility(View.VISIBLE);
                    } else if (serviceEndTime > 0 &&
                            deliveryInfo.dq_time - serviceEndTime > 300 &&
                            current_compensate_btn != null) {
                        // Finished late: the countdown is removed only once dq_time is more than
                        // 300 seconds past the end time.
                        current_compensate_btn.setVisibility(View.GONE);
                        timer.removeMessages(0);
                    }
                    // comment_states "0" keeps the comment button hidden; any other value shows it
                    // as already rated.
                    if ("0".equals(deliveryInfo.comment_states)) {
                        comment_btn.setVisibility(View.GONE);
                    } else {
                        comment_btn.setVisibility(View.VISIBLE);
                        comment_btn.setText("已评价");
                    }

                }
                // Only the row whose status equals the recorded state drives the map. Tagging its
                // image lets loadImage find it with findViewWithTag, and the listener must exist
                // before reflushLocation passes it to the query.
                if (finalFState == data.getStatus()) {
                    if (d_location != null) {
                        d_location.setTag(tag);
                    }
                    initOnEntityListener();
                    // After completion, when the last status is 5, the window ends at the service
                    // end; otherwise 0 makes reflushLocation use the current time. No query is
                    // made without a start time.
                    if (lastState == 5) {
                        if (finalFTime > 0) {
                            reflushLocation(d_id, finalFTime, endTime);
                        }
                    } else {
                        if (finalFTime > 0) {
                            reflushLocation(d_id, finalFTime, 0);
                        }
                    }
                }
            }
        });

    }

    public void loadImage(ImageView imageView, LatLng pos) {
        if (imageView != null && pos != null) {
            // The image is looked up by tag instead of through the imageView argument, which only
            // gates the call; the position, address, state and times (int seconds) are attached to
            // it as tags for later use, and it shows once the courier's position is known.
            ImageView oneImg = stepView.findViewWithTag(tag);
            oneImg.setVisibility(View.VISIBLE);
            oneImg.setTag(R.id.item_d_location, pos);
            oneImg.setTag(R.id.item_nearby_address1, endAddress);
            oneImg.setTag(R.id.item_nearby_address2, lastState);
            oneImg.setTag(R.id.start_time, (int) startTime);
            oneImg.setTag(R.id.end_time, endTime);
            // The center and the marker are written longitude first, then latitude.
            String loglat = pos.longitude + "," + pos.latitude;
            // Requests a 500x250 map at zoom 16 with one marker on the position. The time
            // parameter makes every call's URL distinct, even for the same position.
            String url = "http://api.map.baidu.com/staticimage/v2?ak="
                    + TraceMapActivity.ak + "&mcode=" + TraceMapActivity.mcode
                    + "&center=" + loglat
                    + "&width=" + 500 + "&height=" + 250 + "&zoom=16&markers="
                    + loglat
                    + "&markerStyles=-1,http://api.map.baidu.com/images/marker_red.png,-1,23,25&time=" + System
                    .currentTimeMillis();
            ImageUtil.displayImageUseDefOptions(url, oneImg);
        }
    }

    public void initTraceClient() {
        mClient = new LBSTraceClient(stepView.getContext());
    }

    /**
     * Asks the trace client for the courier's history between startTime and endTime in seconds,
     * narrowed to int. A start of 0 means twelve hours before now, and an end of 0 means now. Page
     * size 1 and index 1 request a single point, which the callback forwards. trackListener must
     * already be set by initOnEntityListener.
     */
    public void reflushLocation(String cid, long startTime, long endTime) {
        // request parameters
        String entityName = "courier-" + cid;
        int simpleReturn = 0;
        int isProcessed = 1;
        String processOption = null;
        int sTime = (int) startTime;
        if (startTime == 0) {
            // For example, a current time of 1700043200 seconds gives a start of 1700000000.
            sTime = (int) (System.currentTimeMillis() / 1000 - 12 * 60 * 60);
        }
        int eTime = (int) endTime;
        if (endTime == 0) {
            eTime = (int) (System.currentTimeMillis() / 1000);
        }
        int pageSize = 1;
        int pageIndex = 1;

        mClient.queryHistoryTrack(TraceMapActivity.serverid, entityName, simpleReturn, isProcessed,
                processOption, sTime, eTime,
                pageSize, pageIndex, trackListener);
    }

    HistoryTrackListener trackListener;
    ImageView oldView;
    /**
     * Creates the listener once and reuses it for later queries.
     */
    private void initOnEntityListener() {
        if (trackListener == null)
            trackListener = new HistoryTrackListener();
    }

    /**
     * Receives trace query results and hands the first returned point to the UI by broadcast.
     */
    public class HistoryTrackListener extends OnTrackListener {

        public void  setImageView() {
        }
        @Override
        public void onQueryHistoryTrackCallback(String response) {
            HistoryTrackData historyTrackData = GsonService.parseJson(response, HistoryTrackData.class);
            // A status of 0 with at least one point is the only case that broadcasts; any other
            // reply is dropped.
            if (historyTrackData != null && historyTrackData.getStatus() == 0) {
                if (historyTrackData.getListPoints() != null) {
                    if (historyTrackData.getListPoints().size() > 0) {
                        Intent intent = new Intent();
                        // The action and package match the filter in initRecevice, so this app's
                        // receiver gets the position and the raw JSON.
                        intent.setAction(FaceCardApplication.getInstance().getPackageName() + tag);
                        intent.setPackage(FaceCardApplication.getInstance().getPackageName());
                        intent.putExtra("pos", historyTrackData.getListPoints().get(0));
                        intent.putExtra("json", response);
                        FaceCardApplication.getInstance().sendBroadcast(intent);
                    }
                }
            }
        }

        @Override
        public void onRequestFailedCallback(String s) {
            super.onQueryHistoryTrackCallback(s);
        }
    }

    /**
     * Unregisters the receiver and ignores any exception, such as one for a receiver that is not
     * registered. Clearing filter_system lets initRecevice register again.
     */
    public void onDestroy() {
        try {
            if (systemReceiver != null) {
                stepView.getContext().unregisterReceiver(systemReceiver);
                filter_system = null;
            }
        } catch (Exception e) {
        }
    }
    /**
     * Registers the position receiver only while filter_system is null. On Android 13 and later it
     * is registered as not exported, so broadcasts from other apps do not reach it.
     */
    public void initRecevice() {
        if (filter_system == null) {
            filter_system = new IntentFilter();
            filter_system.addAction(stepView.getContext().getPackageName() + tag);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                stepView.getContext().registerReceiver(systemReceiver, filter_system, Context.RECEIVER_NOT_EXPORTED);
            } else {
                stepView.getContext().registerReceiver(systemReceiver, filter_system);
            }
        }
    }
}
