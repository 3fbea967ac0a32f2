/*
 * Runs the app's main screen: a ViewPager of three fragments (home, orders, personal) kept in step
 * with a bottom RadioGroup, under a header whose icons, title and opacity change per page.
 * onCreate builds the views and pager, then starts a version check, registers a push alias for a
 * logged-in member, stores the current coordinates and caches hot search keywords. A tab click
 * moves the pager through onCheckedChanged, and a page change checks the matching tab through
 * MyListner. onNewIntent switches pages for push and login actions, and things() routes clicks
 * from category tiles and header buttons to other activities.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.fragment.HomeFragment;
import com.galvitia.nanchuanfacecard.fragment.MyFragment;
import com.galvitia.nanchuanfacecard.fragment.OrdersFragment;
import com.galvitia.nanchuanfacecard.jpush.ExampleUtil;
import com.galvitia.nanchuanfacecard.model.TypesBean;
import com.galvitia.nanchuanfacecard.oil.ui.activity.CateSearchActivity;
import com.galvitia.nanchuanfacecard.oil.ui.activity.OilHomeActivity;
import com.galvitia.nanchuanfacecard.sys.FaceCardApplication;
import com.galvitia.nanchuanfacecard.util.Cloation;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.MemberUtil;
import com.galvitia.nanchuanfacecard.util.PerfHelper;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.ToastUtils;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private RadioButton radio_home;
    private RadioButton radio_nearby;
    private RadioButton radio_favourable;
    private RadioButton radio_order;
    private RadioButton radio_mine;
    private RadioButton radio_sort;
    private RadioGroup main_tab_RadioGroup;
    /**
     * The order of this list fixes the page indices used across the class: 0 is home, 1 is orders
     * and 2 is personal, and onNewIntent casts index 0 to HomeFragment.
     */
    private ArrayList<Fragment> fragmentList;
    public ViewPager main_viewPager;
    TextView main_current_pos;
    TextView head_query_title;
    View head;
    View rl_hq_search;
    ImageView img_hq_twodimCode, img_hq_shopping;
    /**
     * Set to true at the start of initJpush even when no member id is stored, so onNewIntent only
     * calls initJpush if it has never run on this instance.
     */
    public boolean isStart = false;
    TextView tv_jf;
    TextView tv_xj;
    PopupWindow popupWindow;
    /**
     * Reused by things() for the hotel and fuel launches; the other branches build local intents
     * instead.
     */
    Intent intent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // InitView must run first, because the page listener set in InitViewPager and the code in
        // onNewIntent use the header views it looks up.
        InitView();
        InitViewPager();
        checkUpdate();
        initJpush();
        // 拿到当前地图位置坐标 存起来 等后面用到的时候取
        new Cloation(MainActivity.this, new Cloation.CurrentLoactionCallBack() {
            @Override
            public void onGetCurrentloation(String jd, String wd) {
                // The coordinates are stored as the strings the callback gives, with no parsing or
                // checking here.
                PerfHelper.setInfo("jd", jd);
                PerfHelper.setInfo("wd", wd);
            }
        });
        getAllHotTags();
    }

    /**
     * 获取热门搜索字段
     *
     * @Title: getAllHotTags
     * @return: void
     */
    public void getAllHotTags() {
        // TreeMap keeps the request parameters ordered by key.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("appid", "YOUR_APP_ID");
        CusHttpUtil.post("http://hot.example/api/business/sear_key", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The whole response is cached as its JSON text, not parsed here.
                super.onSuccess(jsonObject);
                // cached under the key the shop search reads it by
                PerfHelper.setInfo("http://api3.example/api/business/sear_key", jsonObject.toString());
            }

            @Override
            public void onFinish(String s) {
                super.onFinish(s);
            }

            @Override
            public void onFailure(Throwable throwable) {

            }
        });
    }

    /**
     * JPush
     * description: 启动极光推送
     */
    public void initJpush() {
        /**jpush服务的初始化**/
        isStart = true;
        // Push is set up only when a non-empty member id is stored; otherwise nothing is
        // registered, though isStart is already true.
        String memberId = PreferencesUtils.getString(MainActivity.this, "member_id");
        if (!TextUtils.isEmpty(memberId)) {
            BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(MainActivity.this);
            builder.statusBarDrawable = R.drawable.project_logo;
            builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
            builder.notificationDefaults = Notification.DEFAULT_SOUND;  //设置为铃声
            // The custom builder, which auto-cancels on tap and plays the default sound, is
            // registered under builder id 1.
            JPushInterface.setPushNotificationBuilder(1, builder);
            // With an agent bean the alias is the parent user id and the member id joined by an
            // underscore, e.g. parent 12 and member 345 give "12_345"; otherwise the alias is the
            // bare member id.
            if (FaceCardApplication.getAgentBean() != null) {
                JPushInterface.setAliasAndTags(getApplicationContext(), FaceCardApplication.getAgentBean().parent_user_id + "_" + memberId, null, mAliasCallback);
            } else
                JPushInterface.setAliasAndTags(getApplicationContext(), memberId, null, mAliasCallback);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (!isStart) {
            initJpush();
        }
        //处理点击通知栏拉起支付成功的事件
        if ((getPackageName() + ".paysuccess").equals(intent.getAction()) && main_viewPager.getCurrentItem() != 1) {
            main_viewPager.setCurrentItem(1);
        } else if ((getPackageName() + ".login").equals(intent.getAction()) && main_viewPager.getCurrentItem() != 0) {
            //此处跳转自登录页面 退出登录后变成跳转到 首页
            main_viewPager.setCurrentItem(0);
        } else if ((getPackageName() + ".newmessage").equals(intent.getAction()) && main_viewPager.getCurrentItem() != 1) {
            main_viewPager.setCurrentItem(1);
        } else if (intent.getStringExtra("reflush") != null) {
            // A reflush intent refreshes the location label from the agent bean and then asks the
            // home fragment to reload.
            if (FaceCardApplication.getAgentBean() != null) {
                main_current_pos.setText(FaceCardApplication.getAgentBean().b_name);
            }
            if (fragmentList.size() > 0) {
                // The cast holds because InitViewPager always puts a HomeFragment at index 0.
                HomeFragment homeFragment = (HomeFragment) fragmentList.get(0);
                homeFragment.refresh();
            }
        }
    }

    /**
     * Handles the result of setAliasAndTags: code 0 needs nothing, code 6002 schedules a retry,
     * and any other code only builds a message string.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            switch (code) {
                case 0:
                    break;
                case 6002:
                    // A retry is scheduled only if the device reports a connection; otherwise the
                    // alias stays unset until initJpush runs again.
                    if (ExampleUtil.isConnected(getApplicationContext())) {
                        // The delay is 1000 * 60 = 60,000 ms, one minute. Passing this callback
                        // again means a retry that returns 6002 schedules another one a minute
                        // later.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                JPushInterface.setAliasAndTags(getApplicationContext(), alias, null, mAliasCallback);
                            }
                        }, 1000 * 60);
                    }
                    break;
                default:
                    String logs = "Failed with errorCode = " + code;
            }
        }
    };

    /**
     * 新版本升级
     */
    public void checkUpdate() {
        // Sends the installed versionCode as "code" along with the app id and type "1", so the
        // server can compare versions.
        TreeMap<String, String> params = new TreeMap<String, String>();
        PackageManager packageManager = getPackageManager();
        // Any exception here, including a failed package lookup, is only printed and no request is
        // sent.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            int versionCode = packageInfo.versionCode; // 版本编号
            params.put("code", "" + versionCode);
            params.put("appid", "YOUR_APP_ID");
            params.put("type", "1");
            CusHttpUtil.post("https://upgrade.example/app/login_app/app_upgrade", params, new JsonHttpResponseHandler() {

                @Override
                public void onSuccess(JSONObject response) {

                    try {
                        String status = response.getString("status");
                        if ("y".equals(status)) { // 成功
                            final JSONObject member = response.getJSONObject("member");
                            // Only a member code of "2" shows the dialog; any other value, or a
                            // status other than "y", does nothing.
                            if ("2".equals(member.getString("code"))) {
                                new AlertDialog.Builder(MainActivity.this)
                                        .setTitle("版本更新")
                                        .setMessage(Html.fromHtml(member.getString("updatemsg")).toString())
                                        .setNegativeButton("确定",
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        try {
                                                            Intent intent = new Intent();
                                                            intent.setAction("android.intent.action.VIEW");
                                                            // The URL is read from the response when the button
                                                            // is clicked; if it is missing, the JSONException is
                                                            // printed and nothing opens.
                                                            Uri content_url = Uri.parse(member.getString("url"));
                                                            intent.setData(content_url);
                                                            startActivity(intent);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }
                                        ).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                    }

                                }).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Failures and completion are ignored, so the user sees no message and the check
                // is not retried.
                @Override
                public void onFailure(Throwable throwable) {
                }

                @Override
                public void onFinish(String finalUrl) {
                }
            });
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * InitView
     * description: 初始化相应的控件
     */
    public void InitView() {
        // Only three tab buttons are looked up, matching the three pages.
        main_tab_RadioGroup = (RadioGroup) findViewById(R.id.main_tab_RadioGroup);
        radio_home = (RadioButton) findViewById(R.id.radio_home);
        radio_order = (RadioButton) findViewById(R.id.radio_order);
        radio_mine = (RadioButton) findViewById(R.id.radio_mine);
        main_tab_RadioGroup.setOnCheckedChangeListener(this);
        head = findViewById(R.id.head_query);
        main_current_pos = (TextView) findViewById(R.id.main_current_pos);
        // The header starts fully transparent and the search bar at 60% opacity, matching what
        // onPageSelected sets for page 0.
        head.setAlpha(0.0f);
        rl_hq_search = findViewById(R.id.rl_hq_search);
        rl_hq_search.setAlpha(0.6f);
        head.setSelected(true);
        head_query_title = (TextView) findViewById(R.id.head_query_title);
        img_hq_twodimCode = (ImageView) findViewById(R.id.img_hq_twodimCode);
        img_hq_shopping = (ImageView) findViewById(R.id.img_hq_shopping);
        // 设置位置
        if (FaceCardApplication.getAgentBean() != null) {
            main_current_pos.setText(FaceCardApplication.getAgentBean().b_name);
        }
        // The listener keeps working, but the label is hidden just below, and onPageSelected only
        // ever sets it to GONE, so within this class it stays hidden.
        main_current_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, AgentsSelectActivity.class);
                startActivity(intent);
            }
        });
        // 隐藏当前位置
        main_current_pos.setVisibility(View.GONE);
    }

    /**
     * InitViewPager Description:初始化下面的ViewPager
     */
    public void InitViewPager() {
        main_viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        fragmentList = new ArrayList<Fragment>();
        Fragment homeFragment = new HomeFragment();
        Fragment ordersFragment = new OrdersFragment();
        Fragment myFragment = new MyFragment();
        fragmentList.add(homeFragment);
        fragmentList.add(ordersFragment);
        fragmentList.add(myFragment);
        // The adapter gets the same list object, so its page order is fragmentList's order.
        main_viewPager.setAdapter(new MyAdapter(getSupportFragmentManager(), fragmentList));
        Boolean code = PreferencesUtils.getBoolean(MainActivity.this, "turn_back");
        // The pager opens on the home page.
        main_viewPager.setCurrentItem(0);
        // The listener is registered after the initial setCurrentItem(0), so the starting header
        // look comes from InitView's settings, not from onPageSelected.
        main_viewPager.setOnPageChangeListener(new MyListner());
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Each tab id maps to its page index; an unknown id falls to 0, the home page.
        int toitem = 0;
        switch (checkedId) {
            case R.id.radio_home:
                toitem = 0;
                break;
            case R.id.radio_order:
                toitem = 1;
                break;
            case R.id.radio_mine:
                toitem = 2;
                break;

            default:
                break;
        }
        // Compares with the current page first, so a tab checked by onPageSelected after a swipe
        // does not move the pager again.
        if (main_viewPager.getCurrentItem() != toitem)
            main_viewPager.setCurrentItem(toitem);
    }

    /**
     * Serves the fragments built in InitViewPager instead of creating new ones; the page count is
     * the list size, three here.
     */
    public class MyAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> list;

        public MyAdapter(FragmentManager fm, ArrayList<Fragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the existing instance at the position, so a fragment keeps its fields across
            // page changes.
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

    public class MyListner implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Page 0 shows white icons, the search bar and a transparent header; pages 1 and 2
            // hide the search bar, show a title and an opaque header, and page 2 also hides the
            // scan and cart icons.
            int current = main_viewPager.getCurrentItem();
            switch (current) {
                case 0:
                    img_hq_twodimCode.setImageResource(R.drawable.twodimcode_white);
                    img_hq_shopping.setImageResource(R.drawable.shopping_white);
                    // Checking the tab keeps the bar in step with a swipe; onCheckedChanged then
                    // finds the pager already on this page and leaves it.
                    main_tab_RadioGroup.check(R.id.radio_home);
                    rl_hq_search.setVisibility(View.VISIBLE);
                    head_query_title.setVisibility(View.GONE);
                    img_hq_twodimCode.setVisibility(View.VISIBLE);
                    img_hq_shopping.setVisibility(View.VISIBLE);
                    head.setAlpha(0.0f);
                    break;
                case 1:
                    img_hq_twodimCode.setImageResource(R.drawable.blue_twodimcode_white);
                    img_hq_shopping.setImageResource(R.drawable.blue_shopping_white);
                    main_tab_RadioGroup.check(R.id.radio_order);
                    head_query_title.setText("我的订单");
                    rl_hq_search.setVisibility(View.GONE);
                    head_query_title.setVisibility(View.VISIBLE);
                    img_hq_twodimCode.setVisibility(View.VISIBLE);
                    img_hq_shopping.setVisibility(View.VISIBLE);
                    main_current_pos.setVisibility(View.GONE);
                    head.setAlpha(1.0f);
                    break;
                case 2:
                    img_hq_twodimCode.setImageResource(R.drawable.blue_twodimcode_white);
                    img_hq_shopping.setImageResource(R.drawable.blue_shopping_white);
                    main_tab_RadioGroup.check(R.id.radio_mine);
                    head_query_title.setText("个人中心");
                    rl_hq_search.setVisibility(View.GONE);
                    head_query_title.setVisibility(View.VISIBLE);
                    img_hq_twodimCode.setVisibility(View.GONE);
                    img_hq_shopping.setVisibility(View.GONE);
                    head.setAlpha(1.0f);
                    main_current_pos.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * showWindow
     * Description:打开购物车
     */
    @SuppressLint("InflateParams")
    private void showWindow(View v) {
        // Opens the cart activity directly; the view passed in is not read.
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, N_ShoppingCarActivity.class);
        startActivity(intent);
    }

    /**
     * dip2px
     * Description:dp转换成px
     */
    public int dip2px(Context context, float dipValue) {
        // Multiplies by the screen density and adds 0.5 so the int cast rounds to the nearest
        // pixel for positive values: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 px, and 10dp
        // gives 15.5, so 15 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImageUtil.initClear();
    }

    public void things(View v) {
        // Category tiles carry a TypesBean tag stored under the layout id key; tagged views are
        // routed by localType and all other views by their view id.
        if (v.getTag(R.layout.typeitemsnew) != null) {
            TypesBean item = (TypesBean) v.getTag(R.layout.typeitemsnew);
            // localType values 3 to 8 open fixed screens; any other value opens
            // DeliciousFoodActivity with type 0, the item's name as title and the item itself as
            // an extra, which needs TypesBean to be Serializable or Parcelable.
            switch (item.localType) {
                case 3:
                    intent = new Intent(this, Hotel.class);// 酒店
                    this.startActivity(intent);
                    break;
                case 4:
                    intent = new Intent(this, OilHomeActivity.class);// 加油
                    this.startActivity(intent);
                    break;
                case 5:
                    //预约服务
                    Intent reservation = new Intent(this, ReservationServiceActivity.class);
                    reservation.putExtra("title", "预约服务");
                    this.startActivity(reservation);
                    break;
                case 6:
                    Intent movie = new Intent(this, FilmTicket.class);// 电影票
                    this.startActivity(movie);
                    break;
                case 7:
                    //乡村旅游
                    Intent rural_tourism = new Intent(this, RuralTourismActivity.class);
                    this.startActivity(rural_tourism);
                    break;
                case 8:
                    Intent integralStore = new Intent(this, IntegralStore.class);// 积分商城
                    this.startActivity(integralStore);
                    break;
                default:
                    Intent food = new Intent(MainActivity.this, DeliciousFoodActivity.class);
                    food.putExtra("type", 0);
                    food.putExtra("title", item.name);
                    food.putExtra("items", item);
                    startActivity(food);
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.img_hq_twodimCode:// 扫描二维码
                    Intent capture = new Intent(MainActivity.this, CaptureActivity.class);
                    startActivity(capture);
                    break;
                case R.id.rl_hq_search:
                    // 搜索栏目
                    Intent search = new Intent();
                    search.setClass(MainActivity.this, CateSearchActivity.class);
                    startActivity(search);
                    break;
                case R.id.img_hq_shopping:
                    // 首页购物车
                    if (null == PreferencesUtils.getString(MainActivity.this, "member_id")) {
                        Intent login = new Intent();
                        login.setClass(MainActivity.this, LoginActivity.class);
                        startActivity(login);
                    } else {
                        showWindow(v);
                    }
                    break;
                case R.id.goout_login:
                    // 退出登录状态 跳到首页
                    boolean isLogin = PreferencesUtils.getBoolean(MainActivity.this, "is_login");
                    if (!isLogin) {
                        // 用户尚未登陆
                        ToastUtils.show(MainActivity.this, "您还未登录，请登录");
                        return;
                    }
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                            .setTitle("温馨提示").setMessage("确定要退出吗？")
                            .setPositiveButton("确定",
                                    new android.content.DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialogInterface,
                                                            int which) {
                                            // On confirm, member data is cleared, the pager goes
                                            // back to home and push is stopped. isStart stays
                                            // true, so onNewIntent will not call initJpush again
                                            // on this instance.
                                            MemberUtil.clearMember(MainActivity.this);
                                            main_viewPager.setCurrentItem(0);
                                            JPushInterface.stopPush(MainActivity.this);
                                        }
                                    })
                            .setNegativeButton("取消",
                                    new android.content.DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialogInterface,
                                                            int which) {
                                            dialogInterface.cancel();
                                        }
                                    });

                    dialog.create().show();
                    break;
                case R.id.icon_wholesale:
                    // The wholesale and garden tiles pass fixed hid and title extras to their
                    // category screens.
                    Intent wholesale = new Intent(MainActivity.this, ProductsCategoryActivity.class);
                    wholesale.putExtra("hid", "630");
                    wholesale.putExtra("title", "超市快送");
                    startActivity(wholesale);
                    break;
                case R.id.icon_cate:
                    // Opens the same food screen as the default tile branch, with type 0 and a
                    // fixed title but no items extra.
                    Intent cate = new Intent(MainActivity.this, DeliciousFoodActivity.class);
                    cate.putExtra("type", 0);
                    cate.putExtra("title", "美食");
                    startActivity(cate);
                    break;
                case R.id.icon_garden:
                    Intent garden = new Intent(MainActivity.this, ShoppingClassificationActivity.class);
                    garden.putExtra("hid", "700");
                    garden.putExtra("title", "果蔬·土特产");
                    startActivity(garden);
                    break;
                default:
                    break;
            }
        }
    }
}
