/*
 * Confirms an order before payment. onCreate reads buy_type and order_type from the intent, finds
 * the views, then posts the member id, cart ids and goods info to the order preview endpoint. On a
 * "y" status the response is parsed with Gson into preOrderResponse, and fillData builds a header,
 * item rows and a footer for each shop in preorder_list_content. The footer views are stored in
 * maps keyed by shop id, and the buy button reads them back to build the shop_info JSON it passes
 * to NPayActivity. Address and courier choices arrive through onActivityResult or onNewIntent, and
 * the "pay_result" preference flag decides in onResume whether to jump to MainActivity.
 */
package com.galvitia.nanchuanfacecard.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.bigkoo.pickerview.TimePickerView;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.BaseActivity;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.http.CourierResponse;
import com.galvitia.nanchuanfacecard.http.entity.CourierBean;
import com.galvitia.nanchuanfacecard.model.ShippingAddressInfo;
import com.galvitia.nanchuanfacecard.shopcar.PreOrderResponse;
import com.galvitia.nanchuanfacecard.shopcar.ProductBean;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.PerfHelper;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.Utils;
import com.galvitia.nanchuanfacecard.view.TextGroup;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认订单
 */
public class NPreOrderActivity extends BaseActivity {
    LinearLayout preorder_list_content;
    /**
     * Any other value, or an empty or missing intent extra, falls back to "1" in onCreate; "2"
     * makes addView and addFooter wire up buy_number_lable and buy_number_edit for the quantity
     * editor.
     */
    public String buy_type = "1";//1:默认购物 2：即点即买
    /**
     * Overwritten in onCreate by the "order_type" intent extra, which may be null, and handed on
     * unchanged to NPayActivity.
     */
    public String order_type = "1";
    TextView preorder_count_price;

    TextView preorder_total_price;
    ImageView backto;

    LinearLayout.LayoutParams iconparam;
    TextView preorder_get_username;
    TextView preorder_get_userphone;
    TextView preorder_get_address;

    LinearLayout preorder_add_info_content;
    TextView preorder_add_address;
    /**
     * Filled from the preview response or rebuilt from returned extras; the buy button refuses to
     * continue while it or its id is empty.
     */
    PreOrderResponse.ProductsBean.AddressBean address;

    public boolean isShowcourier;
    TextGroup preorder_courier_content;
    View preorder_courier;
    RadioButton preorder_item_post_express;

    public TextView buy_number_edit;
    public TextView buy_number_lable;
    CourierResponse courierResponse;
    String info;
    String ids;
    boolean isLoad;
    PreOrderResponse preOrderResponse;

    TimePickerView pvTime;
    TextView preorder_set_courier;
    View preorder_set_courier_del;
    public CourierBean mCourier;
    public TextView selectCourier;

    /**
     * Used only by numberEdit: shipping is added when num × product_price is below
     * product_post_limit. For example, with a price of 20, 3 items give 60, which is below 68, so
     * the total is 60 plus the post price; 4 items give 80, so no post price is added.
     */
    public float product_price;
    public float product_post_limit = 68;
    public float product_post_price;

    DecimalFormat df = new DecimalFormat("#.##");
    TextView preorder_favorable_total_price;
    /**
     * Shop id to the remark EditText created in addFooter; the buy button reads each shop's note
     * from here.
     */
    HashMap<String, EditText> message = new HashMap<>();

    /**
     * The three maps are keyed by shop id; set_pre_times holds a formatted time only after a valid
     * picker choice and loses the entry when the delete icon is tapped.
     */
    public HashMap<String, TextView> oreder_pre_times = new HashMap<>();//shop -预定时间
    public HashMap<String, TextView> oreder_pre_number = new HashMap<>();
    public HashMap<String, String> set_pre_times = new HashMap<>();//<shopid,time>
    DecimalFormat moeny = new DecimalFormat("#.##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Reset before anything else so that a flag still true in preferences does not make the
        // first onResume leave this screen at once.
        PerfHelper.setInfo("pay_result", false);
        setContentView(R.layout.activity_preorder);
        buy_type = getIntent().getStringExtra("buy_type");
        order_type = getIntent().getStringExtra("order_type");
        if (TextUtils.isEmpty(buy_type)) {
            buy_type = "1";
        }
        // findView must run before getOrderInfo because the response callback writes into the
        // views found there.
        findView();
        getOrderInfo();
    }

    protected void onResume() {
        super.onResume();
        // The flag is cleared before navigating so the redirect happens only once.
        if (PerfHelper.getBooleanData("pay_result")) {
            PerfHelper.setInfo("pay_result", false);
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            // The action is the package name plus ".paysuccess", so the receiving activity can
            // tell this launch apart from a normal one.
            intent.setAction(getPackageName() + ".paysuccess");
            startActivity(intent);
            finish();
        }
    }

    public void findView() {
        preorder_list_content = (LinearLayout) findViewById(R.id.preorder_list_content);

        // Screen width in pixels, used for iconparam below.
        int w = getResources().getDisplayMetrics().widthPixels;
        preorder_count_price = (TextView) findViewById(R.id.preorder_count_price);
        preorder_total_price = (TextView) findViewById(R.id.preorder_total_price);
        preorder_favorable_total_price = (TextView) findViewById(R.id.preorder_favorable_total_price);

        // Width equals the full screen width in pixels.
        iconparam = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);

        preorder_get_username = (TextView) findViewById(R.id.preorder_get_username);
        preorder_get_userphone = (TextView) findViewById(R.id.preorder_get_userphone);
        preorder_get_address = (TextView) findViewById(R.id.preorder_get_address);
        preorder_add_address = (TextView) findViewById(R.id.preorder_add_address);
        preorder_add_info_content = (LinearLayout) findViewById(R.id.preorder_add_info_content);

        preorder_courier_content = (TextGroup) findViewById(R.id.preorder_courier_content);
        preorder_courier = findViewById(R.id.preorder_courier);

        backto = (ImageView) findViewById(R.id.head3_backto);
        TextView tv_title = (TextView) findViewById(R.id.head3_title);
        backto.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("订单确认");
        backto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NPreOrderActivity.this.finish();
            }
        });

        preorder_set_courier = (TextView) findViewById(R.id.preorder_set_courier);
        preorder_set_courier_del = findViewById(R.id.preorder_set_courier_del);
        preorder_set_courier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens courier selection with the current courier; request code 10001 is matched
                // in onActivityResult.
                Intent intent = new Intent();
                intent.setClass(NPreOrderActivity.this, CouriersActivity.class);
                intent.putExtra("courier", mCourier);
                startActivityForResult(intent, 10001);
            }
        });
        preorder_set_courier_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing only when a courier is set keeps the label and the delete icon in step
                // with mCourier.
                if (mCourier != null) {
                    mCourier = null;
                    preorder_set_courier.setText("指定骑手");
                    preorder_set_courier_del.setVisibility(View.GONE);
                }
            }
        });
        // The delete icon starts hidden and appears only once a courier has been chosen.
        preorder_set_courier_del.setVisibility(View.GONE);
    }


    /**
     * Steps the quantity shown in buy_number_edit and keeps the "x" label in step with it. Both
     * views are assigned only when buy_type is "2". The count never drops below 1 and has no upper
     * bound. After each step the payable total is recomputed from product_price, including
     * shipping when it applies.
     */
    public void numberEdit(View view) {
        switch (view.getId()) {
            case R.id.pre_number_down:
                String number = buy_number_edit.getText().toString();
                // An empty field is treated as 1 and written back, so parseInt always sees digits
                // from this method.
                if (TextUtils.isEmpty(number)) {
                    number = "1";
                    buy_number_edit.setText("1");
                }

                int num = Integer.parseInt(number);
                if (num > 1) {
                    num--;
                    buy_number_edit.setText("" + num);
                    buy_number_lable.setText("x" + num);
                }

                float total = 0;
                // Shipping applies only below the limit, for example 2 × 30 = 60 < 68 gives 60
                // plus product_post_price.
                if (num * product_price < product_post_limit) {
                    total = num * product_price + product_post_price;
                } else {
                    total = num * product_price;
                }
                preorder_count_price.setText(df.format(total));
                break;
            case R.id.pre_number_up:
                number = buy_number_edit.getText().toString();
                if (TextUtils.isEmpty(number)) {
                    number = "1";
                    buy_number_edit.setText("1");
                }
                num = Integer.parseInt(number);
                num++;
                buy_number_edit.setText("" + num);
                buy_number_lable.setText("x" + num);
                float allprice = 0;
                if (num * product_price < product_post_limit) {
                    allprice = num * product_price + product_post_price;
                } else {
                    allprice = num * product_price;
                }
                preorder_count_price.setText(df.format(allprice));
                break;
            default:
                break;
        }
    }


    /**
     * Central click handler that switches on the clicked view's id: address rows, the buy button,
     * the person-count buttons and the per-shop reservation time controls.
     */
    public void things(View view) {
        switch (view.getId()) {
            // Both address views open ShippingAddress with request code 11, passing the current
            // address id as "intent_check" so it can be marked.
            case R.id.preorder_add_info_content:
                Intent intent = new Intent(NPreOrderActivity.this, ShippingAddress.class);
                if (address != null) {
                    intent.putExtra("intent_check", address.getId());
                }

                intent.putExtra("intent", "2");
                NPreOrderActivity.this.startActivityForResult(intent, 11);
                break;
            case R.id.preorder_add_address:
                intent = new Intent(NPreOrderActivity.this, ShippingAddress.class);
                if (address != null) {
                    intent.putExtra("intent_check", address.getId());
                }
                intent.putExtra("intent", "2");
                NPreOrderActivity.this.startActivityForResult(intent, 11);
                break;
            case R.id.preorder_buy_btn:
                // Validation order: an address must be chosen first, and then the preview must
                // hold at least one shop cart.
                if (address == null || TextUtils.isEmpty(address.getId())) {
                    Utils.showToast("请选择收货人地址");
                    return;
                }
                if (preOrderResponse == null || preOrderResponse.getProducts() == null || preOrderResponse.getProducts().getCart().size() == 0) {
                    Utils.showToast("订单信息获取错误");
                    return;
                }
                /*购买*/
                JsonArray shop_info = new JsonArray();
                List<PreOrderResponse.ProductsBean.PerShopBean> perShopBeens = preOrderResponse.getProducts().getCart();
                for (PreOrderResponse.ProductsBean.PerShopBean perShopBean : perShopBeens) {
                    JsonObject car = new JsonObject();
                    car.addProperty("shop_id", perShopBean.getShop_id());
                    // Reads the person count and the note from the footer views registered in
                    // addFooter, so every shop in the cart needs a footer.
                    car.addProperty("man_num", oreder_pre_number.get(perShopBean.getShop_id()).getText().toString());
                    car.addProperty("note", message.get(perShopBean.getShop_id()).getText().toString());
                    // The pickup status is always sent as "1", and the chosen courier, if any, is
                    // attached to every shop.
                    car.addProperty("pick_up_status", "1");
                    if (mCourier != null) {
                        car.addProperty("delivery_id", mCourier.delivery_id);
                    }
                    // The time is sent only for shops whose reservation was set with a future time
                    // in the picker.
                    if (set_pre_times.get(perShopBean.shop_id) != null) {
                        car.addProperty("time", set_pre_times.get(perShopBean.shop_id).toString());
                    }

                    JsonArray products = new JsonArray();
                    for (ProductBean productBean : perShopBean.getPro_arr()) {
                        JsonObject product = new JsonObject();
                        // When a gift id is present it is sent as the goods id instead of the
                        // product's own goods_id.
                        if (TextUtils.isEmpty(productBean.gift_id)) {
                            product.addProperty("goods_id", productBean.goods_id);
                        } else {
                            product.addProperty("goods_id", productBean.gift_id);
                        }

                        product.addProperty("num", productBean.num);
                        product.addProperty("cart_id", productBean.id);
                        products.add(product);
                    }
                    car.add("goods_info", products);
                    shop_info.add(car);
                    /**清空购物车中选中的商品*/
                    if (GourmetMerchantDetailsActivity3.cacheCarProduct != null) {
                        List<Product> dels = GourmetMerchantDetailsActivity3.cacheCarProduct.get(perShopBean.shop_id);
                        if (dels != null) {
                            for (Product p : dels) {
                                p.setChoosed(false);
                            }
                            dels.clear();
                            GourmetMerchantDetailsActivity3.cacheCarProduct.remove(perShopBean.shop_id);
                        }
                    }
                }

                intent = new Intent();
                intent.setClass(this, NPayActivity.class);
                intent.putExtra("shopInfo", shop_info.toString());
                intent.putExtra("addressid", address.getId());
                intent.putExtra("order_type", order_type);
                // The amount sent is the displayed text, which includes any changes numberEdit has
                // made.
                intent.putExtra("paymoney", preorder_count_price.getText() + "");
                startActivity(intent);
                break;
            case R.id.tv_dbli_jian:
            case R.id.tv_dbli_jia:
                addPerson(view);
                break;
            case R.id.product_pre_time:
                // The tag is the shop id set in addFooter.
                setDate(view.getTag().toString());
                break;
            case R.id.product_pre_time_delete:
                // Removing the entry stops the buy button from sending a time for this shop, and
                // the delete icon hides itself.
                String shopid = view.getTag().toString();
                oreder_pre_times.get(shopid).setText("");
                set_pre_times.remove(shopid);
                view.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Shop the time picker is serving, because the single picker instance is reused for every
     * shop.
     */
    String pre_time_shopid;//the shop whose time the picker sets

    /**
     * Creates the picker once and then only records which shop it serves; the listener reads
     * pre_time_shopid and not the parameter, so a reused picker writes to the most recently tapped
     * shop.
     */
    public void setDate(final String shopid) {//时间选择器
        pre_time_shopid = shopid;
        if (pvTime == null) {
            pvTime = new TimePickerView(this, TimePickerView.Type.ALL);
            //控制时间范围
            pvTime.setTime(new Date());
            pvTime.setCyclic(true);
            pvTime.setCancelable(true);
            //时间选择后回调
            pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) {
                    // A time earlier than now is refused with a toast and nothing is stored.
                    if (new Date().getTime() > date.getTime()) {
                        Utils.showToast("预约时间设置错误");
                    } else {
                        String time = getTime(date);
                        set_pre_times.put(pre_time_shopid, time);
                        oreder_pre_times.get(pre_time_shopid).setText(time);
                        ((View) oreder_pre_times.get(pre_time_shopid).getParent()).findViewById(R.id.product_pre_time_delete).setVisibility(View.VISIBLE);
                    }

                }
            });
        }
        // Avoids showing the picker twice when it is tapped again while already open.
        if (!pvTime.isShowing()) {
            pvTime.show();
        }
    }

    /**
     * Formats to minute precision in the default locale and time zone, and seconds are dropped.
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }

    public void getSureOrder(String memberid, String ids, String updateInfo) {
        // A TreeMap keeps the request parameters sorted by key.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("member_id", memberid);
        params.put("cart_ids", ids);
        params.put("goods_info", updateInfo);
        params.put("appid", "YOUR_APP_ID");
        CusHttpUtil.post("http://api.example/app/order_up/order_preview", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    // Only a status of "y" is parsed; any other status shows the server's "info"
                    // text and leaves preOrderResponse unchanged.
                    if ("y".equals(response.getString("status"))) {
                        Gson gson = new Gson();
                        preOrderResponse = gson.fromJson(response.toString(), PreOrderResponse.class);
                        fillData(preOrderResponse);
                    } else {
                        Utils.showToast(response.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish(String url) {
                super.onFinish(url);
            }

            @Override
            public void onFailure(Throwable error) {
                error.printStackTrace();
                // Network failure only shows a toast, so the list stays empty and the buy button
                // will report missing order info.
                Utils.showToast("购物操作失败");
                super.onFailure(error);
            }
        });
    }

    /**
     * Does nothing when address is null, so the "add address" prompt stays visible; otherwise it
     * hides the prompt and shows name, phone and address.
     */
    public void fillAddress() {
        if (address != null) {
            preorder_add_address.setVisibility(View.GONE);
            preorder_get_address.setText("收货地址：" + address.getAddress());
            preorder_get_userphone.setText(address.getMobile());
            preorder_get_username.setText("收货人：" + address.getName());
        }
    }

    /**
     * Rebuilds the whole list from the response. For each shop it adds a header, then one row per
     * product, then a footer; addFooter calls recount each time. sectionPosition counts shops,
     * while listPosition runs across all header and item rows together. Discounts from shop
     * campaigns are summed to show the original total and the savings.
     */
    public void fillData(PreOrderResponse response) {
        PreOrderResponse.ProductsBean productsBean = response.getProducts();
        preorder_count_price.setText(df.format(productsBean.getOrder_price_yf()));
        address = productsBean.getAddress();
        fillAddress();
        int sectionPosition = 0, listPosition = 0;

        float favorable_total = 0;
        // Clearing first keeps a repeated preview from appending a second copy of the list.
        preorder_list_content.removeAllViews();
        int shop_count = productsBean.getCart().size();
        ArrayList<ProductBean> productBeens = new ArrayList<>();
        for (int i = 0; i < shop_count; i++) {
            PreOrderResponse.ProductsBean.PerShopBean perShopBean = productsBean.getCart().get(i);
            ProductBean productBean_section;
            /*商户区*/
            productBean_section = new ProductBean();
            productBean_section.isSection = 1;
            productBean_section.sectionPosition = sectionPosition;
            productBean_section.listPosition = listPosition++;
            productBean_section.shop_name = perShopBean.getShop_name();
            productBean_section.shop_id = perShopBean.getShop_id();
            productBeens.add(productBean_section);

            if(perShopBean.getShop_campaign()!=null){
                // cond_act_satisfy is the discount amount each shop campaign contributes; shops
                // with no campaign add nothing.
                favorable_total += perShopBean.getShop_campaign().getCond_act_satisfy();
            }

            addView(productBean_section, 1);
            int pro_count = perShopBean.getPro_arr().size();
            for (int j = 0; j < pro_count; j++) {
                ProductBean productBean = perShopBean.getPro_arr().get(j);
                productBean.sectionPosition = sectionPosition;
                productBean.listPosition = listPosition++;
                productBeens.add(productBean);
                addView(productBean, 0);
            }
            addFooter(perShopBean);
            sectionPosition++;
        }

        // The original total is the payable price plus discounts, for example 50 payable with 8
        // off shows 58 and 8.
        preorder_total_price.setText(df.format(productsBean.getOrder_price_yf()+favorable_total));
        preorder_favorable_total_price.setText(df.format(favorable_total));

        try{
            // A latitude or longitude of zero shows the address tip; an unparsable value throws,
            // is swallowed, and leaves the tip's visibility unchanged.
            if (address != null&&(Double.parseDouble(address.addr_lat)==0||Double.parseDouble(address.addr_lng) == 0)) {
                findViewById(R.id.address_tips).setVisibility(View.VISIBLE);
            }else{
                findViewById(R.id.address_tips).setVisibility(View.GONE);
            }
        }catch (Exception e){}
    }

    /**
     * Recomputes the displayed prices from the stored preOrderResponse and hides the discount row
     * when no shop has a campaign. It needs preOrderResponse to be set first, which getSureOrder
     * does before calling fillData.
     */
    public void recount() {
        PreOrderResponse.ProductsBean productsBean = preOrderResponse.getProducts();
        int shop_count = productsBean.getCart().size();
        float favorable_total = 0;
        float post_total = 0;
        for (int i = 0; i < shop_count; i++) {
            PreOrderResponse.ProductsBean.PerShopBean perShopBean = productsBean.getCart().get(i);
            if(perShopBean.getShop_campaign()!=null){
                favorable_total += perShopBean.getShop_campaign().getCond_act_satisfy();
            }
        }

        if(favorable_total == 0){
            findViewById(R.id.preorder_footer_youhui_content).setVisibility(View.GONE);
        }

        // The payable text is order_price_yf minus post_total, and the total adds the summed
        // discount back on top.
        preorder_count_price.setText(df.format(productsBean.getOrder_price_yf()-post_total));

        preorder_total_price.setText(df.format(productsBean.getOrder_price_yf() - post_total+favorable_total));
    }

    /**
     * Type 1 inflates a shop header and type 0 a product row; any other type adds nothing.
     */
    public void addView(ProductBean item, int type) {
        if (type == 1) {//head
            View head_view = LayoutInflater.from(this).inflate(R.layout.preorder_list_item_head, null);
            TextView headTitle = (TextView) head_view.findViewById(R.id.preorder_list_head_title);
            headTitle.setText(item.shop_name);
            preorder_list_content.addView(head_view);
        } else if (type == 0) {//item
            View item_view = LayoutInflater.from(this).inflate(R.layout.preorder_list_item, null);

            ImageView preorder_list_item_icon = (ImageView) item_view.findViewById(R.id.preorder_list_item_icon);
            TextView preorder_list_item_title = (TextView) item_view.findViewById(R.id.preorder_list_item_title);
            preorder_list_item_title.setText(item.name);
            TextView preorder_list_item_price = (TextView) item_view.findViewById(R.id.preorder_list_item_price);

            TextView preorder_list_item_total_price = (TextView) item_view.findViewById(R.id.preorder_list_item_total_price);
            // Row total is the unit price string times the quantity, for example "12.5" × 2 shows
            // 25.
            preorder_list_item_total_price.setText(df.format(Float.valueOf(item.price)*item.num));

            preorder_list_item_price.setText(df.format(Float.valueOf(item.price)));
            TextView preorder_list_item_price_dw = (TextView) item_view.findViewById(R.id.preorder_list_item_price_dw);
            preorder_list_item_price_dw.setText("暂无");
            TextView preorder_list_item_count = (TextView) item_view.findViewById(R.id.preorder_list_item_count);
            preorder_list_item_count.setText("x" + item.num);

            // With several items, the last row added becomes buy_number_lable, and addFooter then
            // reads its count.
            if ("2".equals(buy_type)) {
                buy_number_lable = preorder_list_item_count;
            }

            String url = item.img;
            // Image paths without an "http" prefix are treated as relative and prefixed with the
            // gift image base URL.
            if (!url.startsWith("http")) {
                url = "http://api.example/gift_imgs/" + url;
            }
            ImageUtil.displayImageUseDefOptions(url, preorder_list_item_icon);
            preorder_list_content.addView(item_view);
        }
    }

    /**
     * Builds one shop footer and registers its remark, time and person-count views in the maps
     * under the shop id. It also fills the opening hours, discount, box price, quantity editor and
     * freight. Finally it calls recount.
     */
    public void addFooter(PreOrderResponse.ProductsBean.PerShopBean item) {
        View foot_view = LayoutInflater.from(this).inflate(R.layout.preorder_list_item_foot, null);
        EditText perorder_product_text = (EditText) foot_view.findViewById(R.id.perorder_product_text);
        TextView product_pre_time = (TextView) foot_view.findViewById(R.id.product_pre_time);
        message.put(item.shop_id, perorder_product_text);
        oreder_pre_times.put(item.shop_id, product_pre_time);

        oreder_pre_number.put(item.shop_id, (TextView) foot_view.findViewById(R.id.et_dbli_num));

        product_pre_time.setTag(item.shop_id);
        ImageView product_pre_time_delete = (ImageView) foot_view.findViewById(R.id.product_pre_time_delete);
        product_pre_time_delete.setTag(item.shop_id);

        TextView product_pre_time_tips = (TextView) foot_view.findViewById(R.id.product_pre_time_tips);
        // Appending "#" and removing ":00#" trims only a trailing ":00", so "11:00:00" becomes
        // "11:00" and "21:30:00" becomes "21:30".
        if (!TextUtils.isEmpty(item.stop_time) && !TextUtils.isEmpty(item.open_time)) {
            //e.g.  11:00:00#
            String time_tips = (item.open_time + "#").replace(":00#", "");
            time_tips += "  " + (item.stop_time + "#").replace(":00#", "");
            product_pre_time_tips.setText("(" + time_tips + ")");
        }

        /*优惠券*/
        View preorder_item_youhui_content = foot_view.findViewById(R.id.preorder_item_youhui_content);
        View preorder_item_youhui_content_line = foot_view.findViewById(R.id.preorder_item_youhui_content_line);
        TextView preorder_item_youhui = (TextView) foot_view.findViewById(R.id.preorder_item_youhui);
        TextView preorder_item_youhui_price = (TextView) foot_view.findViewById(R.id.preorder_item_youhui_price);
        // Both the discount row and its divider line are hidden when the shop has no campaign.
        if ( item.shop_campaign == null) {
            preorder_item_youhui_content.setVisibility(View.GONE);
            preorder_item_youhui_content_line.setVisibility(View.GONE);
        } else {
            preorder_item_youhui.setText(item.shop_campaign.cond_desc);
            preorder_item_youhui_price.setText(df.format(item.shop_campaign.cond_act_satisfy));
        }

        /*盒饭*/
        View preorder_item_box_content = foot_view.findViewById(R.id.preorder_item_box_content);
        View preorder_item_box_content_line = foot_view.findViewById(R.id.preorder_item_box_content_line);
        TextView preorder_item_box_price = (TextView) foot_view.findViewById(R.id.preorder_item_box_price);
        // The box price row is hidden only when the price is exactly zero.
        if (item.shop_price_box == 0d) {
            preorder_item_box_content.setVisibility(View.GONE);
            preorder_item_box_content_line.setVisibility(View.GONE);
        } else {
            preorder_item_box_price.setText(""+item.shop_price_box);
        }

        if ("2".equals(buy_type)) {
            buy_number_edit = (TextView) foot_view.findViewById(R.id.pre_num);
            View preorder_footer_number_content = foot_view.findViewById(R.id.preorder_footer_number_content);
            preorder_footer_number_content.setVisibility(View.VISIBLE);
            // Seeds the editor from the item count label minus its "x"; fillData adds item rows
            // before the footer, so buy_number_lable is already set.
            buy_number_edit.setText(buy_number_lable.getText().toString().replace("x", ""));
        }
        /*邮费*/
        View preorder_item_post_price_content = foot_view.findViewById(R.id.preorder_item_post_price_content);
        TextView preorder_item_post_price = (TextView) foot_view.findViewById(R.id.preorder_item_post_price);
        TextView preorder_item_post_flag = (TextView) foot_view.findViewById(R.id.preorder_item_post_flag);
        // An empty freight counts as "0"; a positive freight shows the amount and its flag, while
        // zero or less shows "包邮" in grey.
        if(TextUtils.isEmpty(item.shop_freight)){
            item.shop_freight = "0";
        }
        if(Float.parseFloat(item.shop_freight)>0){
            preorder_item_post_price.setText(item.shop_freight);
            preorder_item_post_flag.setVisibility(View.VISIBLE);
        }else{
            preorder_item_post_price.setText("包邮");
            preorder_item_post_price.setTextColor(Color.parseColor("#565656"));
            preorder_item_post_flag.setVisibility(View.GONE);
        }

        RadioGroup group = (RadioGroup)foot_view.findViewById(R.id.preorder_post_type);
        preorder_list_content.addView(foot_view);
        recount();
    }

    public void getOrderInfo() {
        // Cart ids and goods info come from the launching intent, and the member id from
        // preferences.
        ids = getIntent().getStringExtra("ids");
        String memberid = PreferencesUtils.getString(this, "member_id");

        getSureOrder(memberid, ids, getIntent().getStringExtra("info"));
    }

    /**
     * Adds one courier view per entry in courierResponse, each tagged with its delivery id and
     * sharing clickListener. It needs courierResponse to be set before it is called.
     */
    public void fillCourier() {
        List<CourierBean> courierBeanList = courierResponse.getCont();
        int count = courierBeanList.size();
        preorder_courier_content.removeAllViews();
        for (int i = 0; i < count; i++) {
            TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.preorder_courier_item, null);
            textView.setText(courierBeanList.get(i).getNichen());
            textView.setTag(courierBeanList.get(i).getDelivery_id());
            preorder_courier_content.addView(textView);
            textView.setOnClickListener(clickListener);
        }
    }

    /**
     * Toggles the courier choice: tapping the selected view deselects it and resets the label, and
     * tapping another moves the selection there.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectCourier != null) {
                selectCourier.setSelected(false);
            }

            if (selectCourier == v) {
                preorder_set_courier.setText("指定骑手");
                preorder_set_courier_del.setVisibility(View.GONE);
                selectCourier = null;
            } else {
                selectCourier = (TextView) v;
                selectCourier.setSelected(true);
                preorder_set_courier_del.setVisibility(View.VISIBLE);
                // The label shows the view's tag, which is the delivery id set in fillCourier.
                preorder_set_courier.setText("指定骑手：" + selectCourier.getTag());
            }
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The soft keyboard is hidden before finishing so it does not
        // stay open over the previous screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(preorder_list_content.getWindowToken(), 0);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void addPerson(View view) {
        // The count view is a sibling of the tapped minus or plus button, so each shop's footer is
        // changed on its own.
        TextView et_dbli_num = (TextView) ((ViewGroup) view.getParent()).findViewById(R.id.et_dbli_num);
        String num_str = et_dbli_num.getText().toString();
        if(TextUtils.isEmpty(num_str)){
            num_str = "1";
        }
        int num = Integer.parseInt(num_str);
        if (view.getId() == R.id.tv_dbli_jian) {
            num--;
        } else {
            num++;
        }
        // Only zero is raised back to 1, for example 1 minus 1 becomes 1 and 3 minus 1 becomes 2.
        if(num == 0){
            num = 1;
        }
        num_str = num+"";
        et_dbli_num.setText(num_str);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent!=null){
            // A result of 11 rebuilds the address from the intent extras, updates the location tip
            // from the serialized address bean and refreshes the address views; any other result
            // is ignored.
            int result = intent.getIntExtra("result", 0);
            if (result == 11) {
                address = new PreOrderResponse.ProductsBean.AddressBean();
                address.address = intent.getStringExtra("address");
                address.id = intent.getStringExtra("id");
                address.name = intent.getStringExtra("name");
                address.mobile = intent.getStringExtra("phone");
                ShippingAddressInfo addressInfo = (ShippingAddressInfo) intent.getSerializableExtra("address_bean");
                try{
                    // A zero latitude or longitude shows the tip; a missing bean hides it, and a
                    // parse failure leaves it unchanged.
                    if(addressInfo != null&&(Double.parseDouble(addressInfo.addr_lat)==0||Double.parseDouble(addressInfo.addr_lng) == 0)){//说明没地址
                        findViewById(R.id.address_tips).setVisibility(View.VISIBLE);
                    }else{
                        findViewById(R.id.address_tips).setVisibility(View.GONE);
                    }
                }catch (Exception e){

                }
                fillAddress();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Address picker result: resultCode 11 builds a fresh address from the extras. Unlike
            // onNewIntent, this path does not update the location tip.
            case 11:
                if (resultCode == 11) {
                    address = new PreOrderResponse.ProductsBean.AddressBean();
                    address.address = data.getStringExtra("address");
                    address.id = data.getStringExtra("id");
                    address.name = data.getStringExtra("name");
                    address.mobile = data.getStringExtra("phone");
                    fillAddress();
                }
                break;
            case 10001:/*选择骑手返回*/
                /* 在【确认订单】页面下，“指定骑手”文字更换为“指定骑手：XXXXXXX”，在后面添加“叉”按钮，点击“叉”按钮，则取消指定骑手操作，文字再次还原为“指定骑手”；如果没有点击“叉”按钮，则点击【立即支付】，骑手跟着订单走。
                */
                if (11001 == resultCode && data != null) {
                    mCourier = (CourierBean) data.getSerializableExtra("courier");
                    preorder_set_courier_del.setVisibility(View.VISIBLE);
                    preorder_set_courier.setText("指定骑手：" + mCourier.nichen);
                } else if (11002 == resultCode) {
                    mCourier = null;
                    preorder_set_courier_del.setVisibility(View.GONE);
                    preorder_set_courier.setText("指定骑手");
                }
                break;
            default:
                break;
        }
    }
}
