/*
 * Shows a shopping cart grouped by shop, loaded from a server, and lets the user pick goods for
 * checkout, change quantities and delete items. getCar posts a request, and initCarList flattens
 * the parsed ShopCarResponse into one list in which each shop header row is followed by its
 * product rows. The inner SimpleAdapter renders that list in a PinnedSectionListView with the shop
 * headers pinned. Selection state and per-shop edit mode are kept in HashMaps on the fragment,
 * keyed by shop_id or cart id; the touch handlers and the bottom-bar click listener change these
 * maps, then notifyDataSetChanged makes fillData redraw every checkbox from them. Quantity changes
 * collect in changed_items until an edit session ends, when a confirm dialog sends them, and a
 * successful update or delete reloads the cart through getCar.
 */
package com.galvitia.nanchuanfacecard.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.android.asynchttp.JsonHttpResponseHandler;
import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.activity.NPreOrderActivity;
import com.galvitia.nanchuanfacecard.shopcar.ProductBean;
import com.galvitia.nanchuanfacecard.shopcar.ShopCarResponse;
import com.galvitia.nanchuanfacecard.util.CusHttpUtil;
import com.galvitia.nanchuanfacecard.util.ImageUtil;
import com.galvitia.nanchuanfacecard.util.PreferencesUtils;
import com.galvitia.nanchuanfacecard.util.ToastUtils;
import com.galvitia.nanchuanfacecard.util.Util;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.stickylistheaders.PinnedSectionListView;

/**
 * 购物车
 */
public class ScarFragment extends Fragment {
    /**
     * ITEM and SECTION are the values stored in ProductBean.isSection; getItemViewType returns
     * that field directly as the row view type.
     */
    public static final int ITEM = 0;
    public static final int SECTION = 1;
    public static final int FOOTER = 2;

    /**
     * Stays null until a cart with at least one shop has loaded. The bottom buttons treat null as
     * an empty store.
     */
    SimpleAdapter adapter;
    View mMain_layout;
    LinearLayout mContainers;
    Context mContext;
    PinnedSectionListView s_car_list;
    TextView s_car_list_check_all_btn, s_car_title;
    TextView s_car_to_buy_btn, s_car_all_count;
    View s_car_edit_controll_content, s_car_all_count_content, s_car_to_fav_btn, s_car_to_del_btn;
    TextView s_car_list_edit_all_btn;
    View nodatadefault;
    /**
     * Number of shops in the latest non-empty load. head_edit_touch compares it with the size of
     * select_head_edit_pos to tell when every shop is in edit mode.
     */
    int shopCount;

    //编辑记录
    public HashMap<String, ProductBean> select_head_edit_pos = new HashMap<>();
    /**
     * A shop_id key in select_head_edit_pos puts that shop in edit mode, which fillData uses to
     * show the quantity controls. This map holds the products checked in edit mode, keyed by cart
     * id, and it is what the delete button reads.
     */
    public HashMap<String, ProductBean> select_item_edit_pos = new HashMap<>();
    /**
     * Shops whose header checkbox is ticked in edit mode. item_check_touch adds a shop here once
     * every one of its products is in select_item_edit_pos.
     */
    public HashMap<String, ProductBean> select_head_edit_check = new HashMap<>();

    //选中记录
    public HashMap<String, ProductBean> select_head_pos = new HashMap<>();
    /**
     * Products picked for purchase, keyed by cart id. A shop key in select_head_pos already counts
     * as selecting all of that shop's products, so the touch handlers remove that shop's entries
     * from this map.
     */
    public HashMap<String, ProductBean> select_item_pos = new HashMap<>();

    /**
     * Handles the bottom-bar and title buttons. Every branch first checks adapter, because adapter
     * is null until a non-empty cart has loaded.
     */
    public View.OnClickListener click = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.s_car_list_edit_all_btn://编辑全部
                    // The button's own label picks the direction. While it reads the edit-all
                    // text, a tap puts every shop into edit mode; otherwise the tap ends editing
                    // for all shops.
                    if (adapter != null) {
                        //编辑全部  编辑完成
                        if (s_car_list_edit_all_btn.getText().equals("编辑全部")) {
                            adapter.doEditAll();
                        } else {//点击完成
                            adapter.doEditOverAll();
                        }
                    }
                    break;
                case R.id.s_car_list_check_all_btn://全选复选框
                    if (adapter != null) {
                        // Check-all works on the edit-mode checks when any shop is in edit mode or
                        // any item is edit-checked. Otherwise it works on the purchase selection.
                        if (select_head_edit_pos.size() > 0 || select_item_edit_pos.size() > 0) {
                            if (s_car_list_check_all_btn.isSelected()) {
                                s_car_list_check_all_btn.setSelected(false);
                                // Unticking clears the edit checks but leaves the shops in edit
                                // mode, because select_head_edit_pos is not touched.
                                select_head_edit_check.clear();
                                select_item_edit_pos.clear();
                                adapter.notifyDataSetChanged();
                            } else {
                                s_car_list_check_all_btn.setSelected(true);
                                // Ticking in edit mode marks every header row in
                                // select_head_edit_check and every product row in
                                // select_item_edit_pos, so the delete button then sees every
                                // product.
                                for (ProductBean row : adapter.items) {
                                    if (row.isSection == SECTION) {
                                        select_head_edit_check.put(row.shop_id, row);
                                    } else {
                                        select_item_edit_pos.put(row.id, row);
                                    }
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            if (s_car_list_check_all_btn.isSelected()) {
                                select_head_pos.clear();
                                select_item_pos.clear();
                                s_car_list_check_all_btn.setSelected(false);
                            } else {
                                // Only shop keys are added. A shop key alone makes getCountAll,
                                // the buy button and fillData treat all of that shop's products as
                                // selected.
                                for (ProductBean row : adapter.items) {
                                    if (row.isSection == SECTION) {
                                        select_head_pos.put(row.shop_id, row);
                                    }
                                }
                                s_car_list_check_all_btn.setSelected(true);
                            }
                            // The total is recomputed after either branch so the price shown
                            // matches the new selection.
                            adapter.getCountAll();
                            adapter.notifyDataSetChanged();
                        }

                    }
                    break;
                case R.id.s_car_to_fav_btn://收藏
                    // The favourite button only reacts when nothing has loaded; with an adapter
                    // present it does nothing.
                    if (adapter == null) {
                        showToast("请先逛逛我们的商城吧!");
                    }
                    break;
                case R.id.s_car_to_del_btn://删除
                    if (adapter == null) {
                        showToast("请先逛逛我们的商城吧!");
                    } else {
                        // Deletion uses the edit-mode checks only. It builds a comma-separated
                        // list of cart ids in list order.
                        String ids = "";
                        //编辑模式
                        for (ProductBean row : adapter.items) {
                            if (row.isSection == ITEM) {
                                if (select_item_edit_pos.containsKey(row.id)) {
                                    ids += row.id + ",";
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(ids)) {
                            // Drops the trailing comma, so ids 12 and 15 give "12,15," and then
                            // "12,15". That string becomes the cart_id parameter of delCarSingle
                            // through dialog option 0.
                            ids = ids.substring(0, ids.length() - 1);
                            showDialog("是否删除?", 0, ids);
                        } else {
                            showToast("请先选择商品");
                        }
                    }
                    break;
                case R.id.s_car_to_buy_btn://购买
                    if (adapter == null) {
                        showToast("请先逛逛我们的商城吧!");
                    } else {
                        PreferencesUtils.getString(getContext(), "member_id");

                        // Purchase uses the non-edit selection. jsonArray holds one object per
                        // product with goods_id taken from gift_id, num, shop_id and ty "2", and
                        // jsonArray_ids holds the matching cart ids in the same order.
                        JSONArray jsonArray = new JSONArray();
                        JSONArray jsonArray_ids = new JSONArray();
                        //非编辑模式
                        for (ProductBean row : adapter.items) {
                            if (row.isSection == ITEM) {
                                // A product counts as chosen when it is checked on its own or when
                                // its whole shop is selected.
                                if (select_item_pos.containsKey(row.id) || select_head_pos.containsKey(row.shop_id)) {
                                    JSONObject jsonObject = new JSONObject();

                                    jsonArray_ids.put(row.id);
                                    try {
                                        jsonObject.put("goods_id", row.gift_id);
                                        jsonObject.put("num", row.num);
                                        jsonObject.put("shop_id", row.shop_id);
                                        jsonObject.put("ty", "2");
                                        jsonArray.put(jsonObject);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        }

                        // The order screen is opened only if at least one product was collected.
                        if (jsonArray_ids.length() == 0) {
                            showToast("请先选择商品");
                            return;
                        }
                        // Both arrays are passed to the order screen as JSON strings together with
                        // order_type "3".
                        Intent intent = new Intent();
                        intent.setClass(mContext, NPreOrderActivity.class);
                        intent.putExtra("ids", jsonArray_ids.toString());
                        intent.putExtra("info", jsonArray.toString());
                        intent.putExtra("order_type", "3");
                        startActivity(intent);
                    }
                    break;
            }

        }
    };

    /**
     * Keeps mMain_layout across view recreation, so list state and bound views survive when the
     * fragment's view is rebuilt.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup vgroup, Bundle savedInstanceState) {

        mContext = getActivity();
        super.onCreateView(inflater, vgroup, savedInstanceState);
        // On the first call the layout is inflated and its views are found and wired once.
        if (mMain_layout == null) {
            mContainers = new LinearLayout(mContext);
            mMain_layout = inflater.inflate(R.layout.s_car_list, null);
            initListFragment();
            mContainers.addView(mMain_layout);
        } else {
            // Clearing the old container detaches the cached layout from its parent. A view can
            // have only one parent, so addView on the new container would throw an
            // IllegalStateException without this step.
            mContainers.removeAllViews();
            mContainers = new LinearLayout(getActivity());
            mContainers.addView(mMain_layout);
        }
        return mContainers;
    }

    /**
     * Finds the views and attaches the shared click listener. It has to run before initCarList or
     * getCar touch nodatadefault, s_car_list or the bottom-bar texts.
     */
    public void initListFragment() {
        s_car_list = (PinnedSectionListView) mMain_layout.findViewById(R.id.s_car_list);
        s_car_list_check_all_btn = (TextView) mMain_layout.findViewById(R.id.s_car_list_check_all_btn);
        s_car_title = (TextView) mMain_layout.findViewById(R.id.s_car_title);
        s_car_title.setText("购物车");
        s_car_edit_controll_content = mMain_layout.findViewById(R.id.s_car_edit_controll_content);
        s_car_all_count_content = mMain_layout.findViewById(R.id.s_car_all_count_content);
        s_car_to_fav_btn = mMain_layout.findViewById(R.id.s_car_to_fav_btn);
        s_car_to_del_btn = mMain_layout.findViewById(R.id.s_car_to_del_btn);
        s_car_all_count = (TextView) mMain_layout.findViewById(R.id.s_car_all_count);
        s_car_to_buy_btn = (TextView) mMain_layout.findViewById(R.id.s_car_to_buy_btn);
        s_car_list_edit_all_btn = (TextView) mMain_layout.findViewById(R.id.s_car_list_edit_all_btn);
        s_car_to_fav_btn.setOnClickListener(click);
        s_car_to_del_btn.setOnClickListener(click);
        s_car_to_buy_btn.setOnClickListener(click);
        s_car_list_check_all_btn.setOnClickListener(click);
        s_car_list_edit_all_btn.setOnClickListener(click);

        // Placeholder that initCarList shows for an empty cart and hides once shops exist.
        nodatadefault = mMain_layout.findViewById(R.id.nodatadefault);

    }

    /**
     * Reloads the cart with type "1" every time the fragment resumes, so changes made elsewhere,
     * such as after ordering, show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        String memberid = PreferencesUtils.getString(getContext(), "member_id");
        getCar(memberid, "1");
    }

    /**
     * List position restored after each reload. It is applied only when it is smaller than the new
     * row count.
     */
    public int current_select_pos;

    /**
     * Turns the server response into adapter rows and carries the edit-mode state over to the new
     * data.
     */
    public void initCarList(ShopCarResponse result) {

        ArrayList<ProductBean> items = new ArrayList<>();
        // With no shops, the placeholder is shown, the total is reset to 0 and any adapter is
        // emptied. This return comes before the edit maps are rebuilt, so they keep their old
        // entries.
        if (result.getCart() == null || result.getCart().size() == 0) {
            nodatadefault.setVisibility(View.VISIBLE);
            s_car_all_count.setText("0");
            if (adapter != null) {
                adapter.setItems(items);
            }
            return;
        }
        // sectionPosition counts shops and listPosition counts rows. Shop A with two products and
        // shop B with one give A(0,0), A1(0,1), A2(0,2), B(1,3) and B1(1,4), written as
        // (sectionPosition, listPosition).
        int sectionPosition = 0, listPosition = 0;
        shopCount = result.getCart().size();
        // The edit maps are rebuilt to hold only ids that still exist in the new response, so
        // items deleted on the server drop out of edit state. select_head_pos and select_item_pos
        // are carried over unchanged.
        HashMap<String, ProductBean> select_item_edit_pos_new = new HashMap<>();
        HashMap<String, ProductBean> select_head_edit_pos_new = new HashMap<>();
        HashMap<String, ProductBean> select_head_edit_check_new = new HashMap<>();
        for (int i = 0; i < shopCount; i++) {

            ShopCarResponse.ShopBean shopBean = result.getCart().get(i);
            ProductBean sectionBean = new ProductBean();
            sectionBean.isSection = SECTION;
            sectionBean.sectionPosition = sectionPosition;
            sectionBean.listPosition = listPosition++;
            sectionBean.shop_id = shopBean.shop_id;
            sectionBean.shop_name = shopBean.shop_name;

            int product_count = shopBean.getPro_arr().size();
            items.add(sectionBean);
            for (int j = 0; j < product_count; j++) {

                ProductBean productBean = shopBean.getPro_arr().get(j);
                // The product beans parsed from the response become the rows themselves. Each one
                // gets its shop's id and name so the handlers can match rows to their header.
                productBean.isSection = ITEM;
                if (select_item_edit_pos.get(productBean.id) != null) {
                    select_item_edit_pos_new.put(productBean.id, select_item_edit_pos.get(productBean.id));
                }
                productBean.shop_id = shopBean.shop_id;
                productBean.shop_name = shopBean.shop_name;
                productBean.sectionPosition = sectionPosition;
                productBean.listPosition = listPosition++;
                items.add(productBean);
            }
            if (select_head_edit_pos.get(sectionBean.shop_id) != null) {
                select_head_edit_pos_new.put(sectionBean.shop_id, select_head_edit_pos.get(sectionBean.shop_id));
            }
            if (select_head_edit_check.get(sectionBean.shop_id) != null) {
                select_head_edit_check_new.put(sectionBean.shop_id, select_head_edit_check.get(sectionBean.shop_id));
            }

            // Hides the placeholder; running inside the loop, it takes effect as soon as one shop
            // exists.
            nodatadefault.setVisibility(View.GONE);

            sectionPosition++;

        }

        // Swapping in the new maps replaces the old edit state as a whole.
        select_item_edit_pos = select_item_edit_pos_new;
        select_head_edit_pos = select_head_edit_pos_new;
        select_head_edit_check = select_head_edit_check_new;

        // The adapter is created and attached on the first non-empty load; later loads only
        // replace its list.
        if (adapter == null) {
            s_car_list.setAdapter(adapter = new SimpleAdapter(mContext, s_car_list, items));
        } else {
            adapter.setItems(items);
        }
        //选中之前选中的
        if (current_select_pos < adapter.getCount()) {
            // Without the range check, a stored position past the end of a shorter cart would be
            // out of bounds.
            s_car_list.setSelection(current_select_pos);
        }
    }

    /**
     * Posts the member id and type to the cart list endpoint. A TreeMap keeps the parameters
     * ordered by key.
     */
    public void getCar(String memberid, String type) {

        TreeMap<String, String> params = new TreeMap<>();
        params.put("type", type);
        params.put("member_id", memberid);
        params.put("appid", "YOUR_APP_ID");
        CusHttpUtil.post("http://app.shop.example/app/cart/cart_list", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    // Only status "y" counts as success, and Gson then maps the whole response
                    // into ShopCarResponse. A response without status makes getString throw
                    // JSONException, which is only printed, so the list stays as it was.
                    if ("y".equals(response.getString("status"))) {
                        Gson gson = new Gson();
                        ShopCarResponse shopCarResponse = gson.fromJson(response.toString(), ShopCarResponse.class);
                        initCarList(shopCarResponse);
                    } else {
                        //清空集合
                        if (adapter != null) {
                            // On any other status the list is emptied and edit mode is reset.
                            // Because select_head_edit_pos was just cleared, the size check that
                            // follows always passes and the total bar is restored.
                            adapter.setItems(new ArrayList<ProductBean>());
                            s_car_list_edit_all_btn.setText("编辑全部");
                            select_head_edit_pos.clear();
                            s_car_all_count.setText("0");
                            if (select_head_edit_pos.size() == 0) {
                                s_car_all_count_content.setVisibility(View.VISIBLE);
                                s_car_edit_controll_content.setVisibility(View.INVISIBLE);
                            }
                        }
                        showToast(response.optString("info"));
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
                showToast("购物车加载失败");
                super.onFailure(error);
            }
        });
    }

    /**
     * The confirm dialog currently open. The request handlers dismiss it and set it to null when
     * the request finishes.
     */
    SweetAlertDialog sDialog;

    /**
     * Asks for confirmation. optiontype 2 sends params as a cart_arr JSON update, and 0 sends
     * params as comma-separated cart ids to delete; any other value sends nothing.
     */
    public void showDialog(String message, final int optiontype, final String params) {

        sDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.WARNING_TYPE);
        sDialog.setCancelable(true);
        sDialog.setTitleText(message).setCancelText("取消").setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Cancel dismisses the dialog held in the field, which is the same one being
                // shown.
                sDialog.dismiss();
            }
        }).setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                // The parameter named sDialog here hides the field, so the checks below act on the
                // dialog that was clicked.
                String title = "";
                String memberid = PreferencesUtils.getString(getContext(), "member_id");
                if (optiontype == 2) {
                    updateCarInfo(memberid, params);
                    title = "正在更新...";
                } else if (optiontype == 0) {
                    title = "正在删除...";
                    delCarSingle(memberid, params);
                }
                // The dialog turns into a spinner and loses its confirm listener, so a second tap
                // cannot send the request twice. It is closed by the request's onFinish.
                if (sDialog != null && sDialog.isShowing()) {
                    sDialog.setTitleText(title).setConfirmClickListener(null).changeAlertType(SweetAlertDialog.PROGRESS_TYPE);
                }
            }
        }).show();
    }

    /**
     * Sends the changed quantities as a cart_arr JSON string such as [{"cart_id":..,"num":..}].
     */
    public void updateCarInfo(final String memberid, String updateInfo) {

        TreeMap<String, String> params = new TreeMap<>();
        params.put("member_id", memberid);
        params.put("cart_arr", updateInfo);
        params.put("appid", "YOUR_APP_ID");
        System.out.println(params);
        CusHttpUtil.post("http://app.shop.example/app/cart/upd_cart", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    if ("y".equals(response.getString("status"))) {
                        // A successful save reloads the cart, so the shown quantities and totals
                        // come from the server.
                        getCar(memberid, "1");
                    } else {
                        showToast(response.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish(String url) {
                // The progress dialog is closed whether the request succeeded or failed, and the
                // field is cleared so later checks see no dialog.
                if (sDialog != null && sDialog.isShowing()) {
                    sDialog.dismiss();
                    sDialog = null;
                }
                super.onFinish(url);
            }

            @Override
            public void onFailure(Throwable error) {
                error.printStackTrace();
                showToast("购物保存失败");
                super.onFailure(error);
            }
        });
    }

    /**
     * Deletes the cart rows whose ids appear in the comma-separated updateInfo string.
     */
    public void delCarSingle(final String memberid, String updateInfo) {

        TreeMap<String, String> params = new TreeMap<>();
        params.put("member_id", memberid);
        // Callers pass either one item id from a row's delete button or the joined id list from
        // the bottom delete button.
        params.put("cart_id", updateInfo);
        params.put("appid", "YOUR_APP_ID");

        CusHttpUtil.post("http://app.shop.example/app/cart/del_cart", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    if ("y".equals(response.getString("status"))) {
                        getCar(memberid, "1");
                    } else {
                        showToast(response.optString("info"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish(String url) {
                super.onFinish(url);
                // The progress dialog is closed on every outcome, after the success handler has
                // already started a reload.
                if (sDialog != null && sDialog.isShowing()) {
                    sDialog.dismiss();
                    sDialog = null;
                }
            }

            @Override
            public void onFailure(Throwable error) {
                error.printStackTrace();
                showToast("购物操作失败");
                super.onFailure(error);
            }
        });
    }

    /**
     * Posts cart_arr to the update endpoint and, unlike delCarSingle, does not reload the cart
     * afterwards.
     */
    public void delCarMul(String memberid, String updateInfo) {

        TreeMap<String, String> params = new TreeMap<>();
        params.put("member_id", memberid);
        params.put("cart_arr", updateInfo);
        params.put("appid", "YOUR_APP_ID");
        CusHttpUtil.post("http://app.shop.example/app/cart/upd_cart", params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                // The open dialog switches to a success state whenever a response arrives, before
                // status is checked. A status other than "y" also shows the server's info text.
                if (sDialog != null && sDialog.isShowing()) {
                    sDialog.setTitleText("删除成功").setConfirmText("确定").setConfirmClickListener(null).changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                }
                try {
                    if (!"y".equals(response.getString("status"))) {
                        showToast(response.optString("info"));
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
                showToast("购物操作失败");
                super.onFailure(error);
            }
        });
    }

    /**
     * Renders the flat list of shop headers and products from one layout, switching which part is
     * visible. It reports header rows as pinned so PinnedSectionListView keeps the current shop's
     * header at the top.
     */
    public class SimpleAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
        ArrayList<ProductBean> items;
        /**
         * Row layout params with the full screen width, applied to each row view when it is
         * inflated.
         */
        public AbsListView.LayoutParams headparam;
        public LinearLayout.LayoutParams iconparam;
        public ListView list;
        public Context mContext;

        /**
         * Replaces the row list and refreshes. initCarList passes a new list on each reload.
         */
        public void setItems(ArrayList<ProductBean> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        /**
         * Reads the screen width once, so the row params stay at the width measured when the
         * adapter was built.
         */
        public SimpleAdapter(Context context, ListView list, ArrayList<ProductBean> items) {
            mContext = context;
            int w = context.getResources().getDisplayMetrics().widthPixels;
            headparam = new AbsListView.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);
            iconparam = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);

            this.list = list;
            this.items = items;

        }

        /**
         * Fades a view's alpha from the first int value to the second over 150 ms.
         */
        public void animTo(View view, int top, int height) {
            ValueAnimator animX = ObjectAnimator.ofFloat(view, "alpha", top, height);
            animX.setDuration(150);
            animX.start();
        }

        /**
         * Puts every shop into edit mode by adding each header row to select_head_edit_pos. It
         * then swaps the total bar for the edit controls and relabels the title button as done.
         */
        public void doEditAll() {
            for (ProductBean row : items) {
                if (row.isSection == SECTION) {
                    select_head_edit_pos.put(row.shop_id, row);
                }
            }
            s_car_all_count_content.setVisibility(View.INVISIBLE);
            s_car_edit_controll_content.setVisibility(View.VISIBLE);
            s_car_list_edit_all_btn.setText("完成");
            notifyDataSetChanged();
        }

        /**
         * Ends edit mode for all shops and drops every edit-mode check. The size check that
         * follows always passes right after the clear, so the total bar comes back.
         */
        public void doEditOverAll() {
            select_head_edit_pos.clear();
            select_item_edit_pos.clear();
            select_head_edit_check.clear();
            s_car_list_edit_all_btn.setText("编辑全部");
            if (select_head_edit_pos.size() == 0) {
                s_car_all_count_content.setVisibility(View.VISIBLE);
                s_car_edit_controll_content.setVisibility(View.INVISIBLE);
            }
            // Any pending quantity changes are sent as one cart_arr array of cart_id and num
            // objects, after the user confirms. changed_items is cleared before the dialog opens,
            // so cancelling discards those edits from the pending list.
            if (changed_items.size() > 0) {
                JSONArray jsonarray = new JSONArray();
                for (ProductBean row : changed_items) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("cart_id", row.id);
                        obj.put("num", row.num);
                        jsonarray.put(obj);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                changed_items.clear();
                showDialog("是否保存?", 2, jsonarray.toString());
            }
            getCountAll();
            notifyDataSetChanged();
        }

        /**
         * Reuses one ViewHolder per row view. fillData rebinds tags and state each time, which
         * matters because a recycled view may have shown another row type before.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Hold hold = null;
            if (convertView == null) {
                int layoutResource = R.layout.s_car_list_item;
                convertView = LayoutInflater.from(mContext).inflate(layoutResource, null);
                hold = new Hold();
                hold.findView(convertView);
                convertView.setTag(hold);
            } else {

                hold = (Hold) convertView.getTag();
            }

            ProductBean next = null;
            // The following row is looked up so fillData can tell whether this product is the last
            // one of its shop. The final row has next set to null.
            if (position < getCount() - 1) {
                next = items.get(position + 1);
            }

            hold.fillData(items.get(position), next, position);

            return convertView;
        }

        /**
         * Two types, matching the ITEM and SECTION values that getItemViewType returns.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Returns isSection as the type, so headers give 1 and products give 0.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position).isSection;
        }

        /**
         * Header rows stay pinned at the top while their shop's products scroll past.
         */
        @Override
        public boolean isItemViewTypePinned(int viewType) {
            return viewType == SECTION;
        }

        /**
         * Decreases a product's quantity on finger-up and records the product in changed_items for
         * the next save.
         */
        public View.OnTouchListener item_less_touch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ProductBean item = (ProductBean) v.getTag();
                    // The product is recorded before the limit check, so a tap that was refused
                    // still marks it as changed.
                    if (!changed_items.contains(item)) {
                        changed_items.add(item);
                    }
                    int count = item.num - 1;
                    // Quantity never goes below 1. At num 1 the count would be 0, so a toast is
                    // shown and num stays 1.
                    if (count == 0) {
                        showToast("已经不能再减少了!");
                    } else {
                        item.num = count;
                        notifyDataSetChanged();
                    }
                }
                // Returning true consumes every touch event, so the view gets no click handling of
                // its own.
                return true;
            }
        };

        /**
         * Deletes one product after confirmation, using its cart id as the id list.
         */
        public View.OnTouchListener item_del_touch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (v.getTag() != null) {
                        ProductBean item = (ProductBean) v.getTag();
                        showDialog("是否删除?", 0, item.id);
                    }
                }
                return true;
            }
        };

        /**
         * Increases the quantity by one with no upper limit and records the product for saving.
         */
        public View.OnTouchListener item_add_touch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ProductBean item = (ProductBean) v.getTag();
                    if (!changed_items.contains(item)) {
                        changed_items.add(item);
                    }
                    int count = item.num + 1;
                    item.num = count;
                    notifyDataSetChanged();
                }
                return true;
            }
        };
        //头部选中
        public View.OnTouchListener head_check_touch = new View.OnTouchListener() {
            // Header checkbox. v.isSelected() reflects the state fillData last drew, so it tells
            // whether this tap ticks or unticks the shop. The shop's presence in
            // select_head_edit_pos picks the edit branch or the purchase branch.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ProductBean item = (ProductBean) v.getTag();
                    // Edit mode: unticking removes the header check and every edit-check of this
                    // shop's products.
                    if (select_head_edit_pos.get(item.shop_id) != null) {//编辑模式
                        if (v.isSelected()) {
                            select_head_edit_check.remove(item.shop_id);//全选删除
                            // Iterating over a copy allows removing from select_item_edit_pos
                            // during the loop without a ConcurrentModificationException.
                            HashMap<String, ProductBean> allitems = new HashMap<>();
                            allitems.putAll(select_item_edit_pos);
                            for (Map.Entry<String, ProductBean> s : allitems.entrySet()) {
                                //通过s.getKey()得到每个键，通过s.getValue()得到每个键对应的值
                                if (item.shop_id.equals(s.getValue().shop_id)) {
                                    select_item_edit_pos.remove(s.getValue().id);
                                }
                            }
                            if (select_head_edit_pos.size() == 0) {
                                s_car_all_count_content.setVisibility(View.VISIBLE);
                                s_car_edit_controll_content.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // Ticking in edit mode marks the shop as fully checked and adds each
                            // of its product rows, so the delete button picks them all up.
                            select_head_edit_pos.put(item.shop_id, item);
                            select_head_edit_check.put(item.shop_id, item);//全选新增
                            for (ProductBean row : items) {
                                if (row.isSection == ITEM && item.shop_id.equals(row.shop_id)) {
                                    select_item_edit_pos.put(row.id, row);
                                }
                            }
                        }
                        // Rebuilds the pinned header's shadow copy; without it the pinned header
                        // would keep showing the old checkbox state.
                        s_car_list.recreatePinnedShadow();
                        notifyDataSetChanged();
                    } else {//非编辑模式
                        // Purchase mode: unticking drops the shop key. Its products were removed
                        // from select_item_pos when it was ticked, so the whole shop ends up
                        // unselected.
                        if (v.isSelected()) {
                            select_head_pos.remove(item.shop_id);
                            notifyDataSetChanged();
                        } else {
                            // Ticking stores the shop key and removes that shop's single-item
                            // entries, because the key already covers them and getCountAll would
                            // otherwise count nothing twice only by chance of the OR test.
                            select_head_pos.put(item.shop_id, item);
                            HashMap<String, ProductBean> allitems = new HashMap<>();
                            allitems.putAll(select_item_pos);
                            for (Map.Entry<String, ProductBean> s : allitems.entrySet()) {
                                //通过s.getKey()得到每个键，通过s.getValue()得到每个键对应的值
                                if (item.shop_id.equals(s.getValue().shop_id)) {
                                    select_item_pos.remove(s.getValue().id);
                                }
                            }
                            notifyDataSetChanged();
                        }
                        getCountAll();
                    }
                }
                return true;
            }
        };

        /**
         * Per-shop edit toggle. The button's label, "完成" while the shop is in edit mode, tells
         * whether this tap leaves or enters edit mode.
         */
        public View.OnTouchListener head_edit_touch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ProductBean item = (ProductBean) v.getTag();
                    TextView view = (TextView) v;
                    s_car_list.recreatePinnedShadow();
                    // Leaving edit mode removes the shop from both edit header maps.
                    if ("完成".equals(view.getText().toString())) {
                        select_head_edit_pos.remove(item.shop_id);
                        select_head_edit_check.remove(item.shop_id);//全选删除

                        // Once the last shop leaves edit mode, all edit-mode item checks are
                        // dropped and the bottom bar and edit-all label are reset.
                        if (select_head_edit_pos.size() == 0) {
                            select_item_edit_pos.clear();
                            s_car_all_count_content.setVisibility(View.VISIBLE);
                            s_car_edit_controll_content.setVisibility(View.INVISIBLE);
                            s_car_list_edit_all_btn.setText("编辑全部");
                        }
                        //保存本店修改
                        if (changed_items.size() > 0) {
                            JSONArray jsonarray = new JSONArray();
                            int index = 0;
                            // Only this shop's pending changes are sent, and they are removed from
                            // changed_items as they go. index moves forward only when nothing was
                            // removed, because remove shifts the later entries left. For [A1, B1,
                            // A2] with shop A, A1 and A2 are sent and [B1] remains.
                            while (index < changed_items.size()) {
                                ProductBean row = changed_items.get(index);
                                if (row.shop_id.equals(item.shop_id)) {
                                    try {
                                        JSONObject obj = new JSONObject();
                                        obj.put("cart_id", row.id);
                                        obj.put("num", row.num);
                                        jsonarray.put(obj);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    changed_items.remove(index);
                                } else {
                                    index++;
                                }
                            }
                            if (jsonarray.length() > 0) {
                                showDialog("是否保存?", 2, jsonarray.toString());
                            }
                        }
                        notifyDataSetChanged();
                        getCountAll();
                    } else {
                        select_head_edit_pos.put(item.shop_id, item);
                        // The global bar switches to edit controls only when the number of shops
                        // in edit mode equals shopCount.
                        if (select_head_edit_pos.size() == shopCount) {//全部店铺进入编辑
                            s_car_all_count_content.setVisibility(View.INVISIBLE);
                            s_car_edit_controll_content.setVisibility(View.VISIBLE);
                            s_car_list_edit_all_btn.setText("完成");
                        }
                        notifyDataSetChanged();
                    }
                }
                return true;
            }
        };
        /**
         * Product checkbox. It updates the edit-mode checks when the product's shop is in edit
         * mode, and the purchase selection otherwise.
         */
        View.OnTouchListener item_check_touch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ProductBean item = (ProductBean) v.getTag();
                    if (select_head_edit_pos.get(item.shop_id) != null) {//编辑模式
                        if (v.isSelected()) {
                            select_item_edit_pos.remove(item.id);
                            // Unticking one product means the shop can no longer be fully checked,
                            // so its header check is cleared.
                            select_head_edit_check.remove(item.shop_id);//全选删除
                            notifyDataSetChanged();
                        } else {
                            select_head_edit_pos.put(item.shop_id, item);
                            select_item_edit_pos.put(item.id, item);
                            //判断是否全部选中了
                            boolean isAll = true;
                            // After ticking, every product row of the same shop is checked; the
                            // header tick is set only if none is missing.
                            for (ProductBean row : items) {
                                if (row.isSection == ITEM && item.shop_id.equals(row.shop_id) && !select_item_edit_pos.containsKey(row.id)) {
                                    isAll = false;
                                    break;
                                }
                            }
                            if (isAll) {
                                select_head_edit_check.put(item.shop_id, item);//头部选中
                            }
                            notifyDataSetChanged();
                        }
                    } else {//非编辑模式
                        if (v.isSelected()) {
                            // Unticking a product whose whole shop is selected expands the shop
                            // key into single entries for the other products, then removes the
                            // key. With a, b and c selected through the shop, unticking b leaves a
                            // and c in select_item_pos.
                            if (select_head_pos.containsKey(item.shop_id)) {
                                //选中其他商品
                                for (ProductBean row : items) {
                                    if (row.isSection == ITEM && item.shop_id.equals(row.shop_id) && !item.id.equals(row.id)) {
                                        select_item_pos.put(row.id, row);
                                    }
                                }
                                select_head_pos.remove(item.shop_id);
                                select_item_pos.remove(item.id);
                            } else if (select_item_pos.containsKey(item.id)) {//非全选
                                select_item_pos.remove(item.id);
                            }
                            notifyDataSetChanged();
                        } else {
                            select_item_pos.put(item.id, item);
                            //判断是否全选了
                            boolean isAll = true;
                            // Ticking adds the product, then checks whether every product of the
                            // shop is now selected.
                            for (ProductBean row : items) {
                                if (row.isSection == ITEM && item.shop_id.equals(row.shop_id) && !select_item_pos.containsKey(row.id)) {
                                    isAll = false;
                                    break;
                                }
                            }
                            // If so, the single entries collapse into one shop key and that shop's
                            // item entries are removed, the same form head_check_touch produces.
                            if (isAll) {
                                select_head_pos.put(item.shop_id, item);
                                HashMap<String, ProductBean> allitems = new HashMap<>();
                                allitems.putAll(select_item_pos);
                                for (Map.Entry<String, ProductBean> s : allitems.entrySet()) {
                                    //通过s.getKey()得到每个键，通过s.getValue()得到每个键对应的值
                                    if (item.shop_id.equals(s.getValue().shop_id)) {
                                        select_item_pos.remove(s.getValue().id);
                                    }
                                }
                                allitems.clear();
                            }
                            notifyDataSetChanged();
                        }
                        getCountAll();
                    }
                }
                return true;
            }
        };

        /**
         * Row count including header rows, so it is the number of shops plus the number of
         * products.
         */
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        /**
         * The position is used as the id, so ids are not stable across reloads.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Shows at most two decimals and drops trailing zeros, so 12.5 prints as "12.5" and 3.0 as
         * "3".
         */
        DecimalFormat moeny = new DecimalFormat("#.##");

        //计算
        public void getCountAll() {
            // Adds price times quantity over the product rows that are selected either through
            // their shop key or on their own. A product priced "2.5" with num 3 adds 7.5, and the
            // sum is kept in float.
            float all = 0f;
            for (ProductBean row : items) {
                if (row.isSection == ITEM) {
                    if (select_head_pos.containsKey(row.shop_id) || select_item_pos.containsKey(row.id)) {
                        all += Float.parseFloat(row.price) * row.num;
                    }
                }
            }
            s_car_all_count.setText(moeny.format(all));
        }

        /**
         * Holds the views of one row layout, which contains both the header part and the product
         * part.
         */
        class Hold {
            View view;
            TextView s_car_list_head_title, s_car_list_head_edit_btn;
            ImageView s_car_list_head_check_btn;
            LinearLayout s_car_head_content, s_car_item_content, s_car_edit_state_content;
            TextView s_car_list_item_title, s_car_list_item_price_dw;
            ImageView s_car_list_item_icon, s_car_list_item_check_btn;
            TextView s_car_list_item_price, s_car_list_item_count, s_car_list_item_edit_count, s_car_list_item_del_btn;
            ImageView s_car_list_item_less_btn, s_car_list_item_add_btn;

            /**
             * Finds the views once per inflated row and attaches the header check, header edit,
             * product check and delete listeners.
             */
            public void findView(View view) {
                this.view = view;
                s_car_head_content = (LinearLayout) view.findViewById(R.id.s_car_head_content);
                // Every row gets the full-screen-width params from the adapter.
                view.setLayoutParams(headparam);
                s_car_item_content = (LinearLayout) view.findViewById(R.id.s_car_item_content);
                s_car_list_head_check_btn = (ImageView) view.findViewById(R.id.s_car_list_head_check_btn);
                s_car_list_head_title = (TextView) view.findViewById(R.id.s_car_list_head_title);
                s_car_list_head_edit_btn = (TextView) view.findViewById(R.id.s_car_list_head_edit_btn);

                // The listeners read the row's bean from v.getTag(), so they depend on fillData
                // setting the tags on every bind.
                s_car_list_head_check_btn.setOnTouchListener(head_check_touch);
                s_car_list_head_edit_btn.setOnTouchListener(head_edit_touch);

                s_car_list_item_icon = (ImageView) view.findViewById(R.id.s_car_list_item_icon);

                s_car_edit_state_content = (LinearLayout) view.findViewById(R.id.s_car_edit_state_content);

                s_car_list_item_less_btn = (ImageView) view.findViewById(R.id.s_car_list_item_less_btn);
                s_car_list_item_edit_count = (TextView) view.findViewById(R.id.s_car_list_item_edit_count);
                s_car_list_item_add_btn = (ImageView) view.findViewById(R.id.s_car_list_item_add_btn);

                s_car_list_item_title = (TextView) view.findViewById(R.id.s_car_list_item_title);
                s_car_list_item_check_btn = (ImageView) view.findViewById(R.id.s_car_list_item_check_btn);
                s_car_list_item_price = (TextView) view.findViewById(R.id.s_car_list_item_price);
                s_car_list_item_price_dw = (TextView) view.findViewById(R.id.s_car_list_item_price_dw);
                s_car_list_item_count = (TextView) view.findViewById(R.id.s_car_list_item_count);
                s_car_list_item_check_btn.setOnTouchListener(item_check_touch);

                s_car_list_item_del_btn = (TextView) view.findViewById(R.id.s_car_list_item_del_btn);
                s_car_list_item_del_btn.setOnTouchListener(item_del_touch);

            }

            /**
             * Binds one row. Headers show the shop name, edit label and shop checkbox; products
             * show title, price, quantity, checkbox and image. All state comes from the selection
             * maps, not from the views.
             */
            public void fillData(ProductBean item, ProductBean next, int index) {
                if (item.isSection == SECTION) {//头部
                    s_car_list_head_title.setText(item.shop_name);
                    s_car_head_content.setVisibility(View.VISIBLE);
                    s_car_item_content.setVisibility(View.GONE);

                    view.setPadding(0, 0, 0, 0);

                    s_car_list_head_check_btn.setTag(item);
                    s_car_list_head_edit_btn.setTag(item);

                    // In edit mode the shop's checkbox follows select_head_edit_check; otherwise
                    // it follows select_head_pos.
                    if (select_head_edit_pos.containsKey(item.shop_id)) {
                        s_car_list_head_edit_btn.setText("完成");

                        if (select_head_edit_check.containsKey(item.shop_id)) {
                            s_car_list_head_check_btn.setSelected(true);
                        } else {
                            s_car_list_head_check_btn.setSelected(false);
                        }
                    } else {
                        s_car_list_head_edit_btn.setText("编辑");
                        if (select_head_pos.containsKey(item.shop_id)) {
                            s_car_list_head_check_btn.setSelected(true);
                        } else {
                            s_car_list_head_check_btn.setSelected(false);
                        }
                    }

                } else {//数据
                    s_car_list_item_title.setText(item.name);
                    s_car_head_content.setVisibility(View.GONE);
                    s_car_item_content.setVisibility(View.VISIBLE);
                    s_car_list_item_price.setText(item.price);

                    s_car_list_item_less_btn.setTag(item);
                    s_car_list_item_add_btn.setTag(item);
                    s_car_list_item_count.setText("" + item.num);
                    s_car_list_item_edit_count.setText("" + item.num);

                    s_car_list_item_add_btn.setOnTouchListener(item_add_touch);

                    s_car_list_item_less_btn.setOnTouchListener(item_less_touch);

                    // The last product of a shop, where the next row is a header, gets 20dp of
                    // bottom padding to separate shops. The final row of the list has next null
                    // and gets none.
                    if (next != null && next.isSection == SECTION) {
                        view.setPadding(0, 0, 0, Util.dip2px(getContext(), 20));
                    } else {
                        view.setPadding(0, 0, 0, 0);
                    }

                    s_car_list_item_del_btn.setTag(item);
                    s_car_list_item_check_btn.setTag(item);
                    s_car_list_item_price_dw.setText("单位");

                    // Edit mode shows the quantity controls and uses the edit-check map. Purchase
                    // mode hides them and ticks the product if either its shop key or its own id
                    // is selected.
                    if (select_head_edit_pos.containsKey(item.shop_id)) {//编辑模式
                        s_car_edit_state_content.setVisibility(View.VISIBLE);

                        if (select_item_edit_pos.containsKey((item.id))) {
                            s_car_list_item_check_btn.setSelected(true);
                        } else {
                            s_car_list_item_check_btn.setSelected(false);
                        }
                    } else {//非编辑模式
                        s_car_edit_state_content.setVisibility(View.GONE);
                        if (select_head_pos.containsKey(item.shop_id)) {//非编辑模式 有全选 就勾选
                            s_car_list_item_check_btn.setSelected(true);
                        } else if (select_item_pos.containsKey((item.id))) {
                            s_car_list_item_check_btn.setSelected(true);
                        } else {
                            s_car_list_item_check_btn.setSelected(false);
                        }
                    }

                    // Loads the product image by appending item.img to a fixed base path.
                    ImageUtil.displayImageUseDefOptions("http://app.shop.example/gift_imgs/" + item.img, s_car_list_item_icon);

                }
            }
        }
    }

    /**
     * Products whose quantity was changed with the plus or minus buttons and not yet saved.
     * head_edit_touch and doEditOverAll drain it into save requests.
     */
    ArrayList<ProductBean> changed_items = new ArrayList<>();
    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment.
     */
    android.os.Handler handler = new android.os.Handler();

    /**
     * Posts the toast through the handler, so request callbacks can call it from any thread and
     * the toast still runs on that looper.
     */
    public void showToast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(getContext(), message);
            }
        });

    }

}
