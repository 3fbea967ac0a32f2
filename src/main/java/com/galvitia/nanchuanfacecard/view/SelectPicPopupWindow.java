/*
 * A bottom sheet for picking a product's two option groups and a quantity before buying. The
 * constructor fills the header from product, hides any option group whose list is empty, and shows
 * each group in a grid. A tap in a grid moves a single selected flag and stores the chosen name in
 * mcolor or msix. The plus, minus and main buttons all go to the caller's itemsOnClick, so
 * quantity changes and the final action happen in the caller, which can reach n, tv_num and the
 * chosen names through public fields. A touch above the panel closes the sheet.
 */
package com.galvitia.nanchuanfacecard.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.adapter.CommodityAdapter;
import com.galvitia.nanchuanfacecard.base.CommodityType;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.util.BigNumber;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.util.List;

public class SelectPicPopupWindow extends PopupWindow {

    private View mMenuView;
    LinearLayout ll_main;
    ImageView img_logo;
    public TextView tv_name, tv_price, tv_num, tv_jia, tv_jian;

    private Button btn_addshopping;
    MyGridView gv_color, gv_six;
    LinearLayout ll_color, ll_six;
    CommodityAdapter adapter1, adapter2;

    /**
     * Index of the currently flagged item in each group. Both start at 0, which matches the
     * default choice of the first item's name below.
     */
    public int new1 = 0, old1 = 0;
    public int new2 = 0, old2 = 0;
    public int n = 0;
    public String mcolor = "", msix = "";
    public Product product;
    List<CommodityType> list1, list2;
    /**
     * This value is only written to the log here.
     */
    int mhight;
    String payfor = "";

    @SuppressLint("InflateParams")
    public SelectPicPopupWindow(final Activity context,
                                View.OnClickListener itemsOnClick, final List<CommodityType> list1,
                                final List<CommodityType> list2, Product product, int mhight, String payfor) {
        super(context);
        this.list1 = list1;
        this.list2 = list2;
        this.product = product;
        this.mhight = mhight;
        this.payfor = payfor;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.commodity_style_choice, null);
        img_logo = (ImageView) mMenuView.findViewById(R.id.img_csc_logo);
        tv_name = (TextView) mMenuView.findViewById(R.id.tv_csc_name);
        tv_price = (TextView) mMenuView.findViewById(R.id.tv_csc_price);
        tv_num = (TextView) mMenuView.findViewById(R.id.tv_csc_num);
        tv_jia = (TextView) mMenuView.findViewById(R.id.tv_csc_jia);
        tv_jian = (TextView) mMenuView.findViewById(R.id.tv_csc_jian);
        btn_addshopping = (Button) mMenuView
                .findViewById(R.id.btn_csc_shoppingcar);
        gv_color = (MyGridView) mMenuView.findViewById(R.id.gv_csc_color);
        gv_six = (MyGridView) mMenuView.findViewById(R.id.gv_csc_six);
        ll_color = (LinearLayout) mMenuView.findViewById(R.id.ll_csc_color);
        ll_six = (LinearLayout) mMenuView.findViewById(R.id.ll_csc_six);
        // payfor "2" switches to the rush-buy label; any other value, including "3", shows
        // add-to-cart.
        btn_addshopping.setText(payfor.equals("2") ? "马上抢" : "加入购物车");
        ll_color.setVisibility(list1.size() == 0 ? View.GONE : View.VISIBLE);
        ll_six.setVisibility(list2.size() == 0 ? View.GONE : View.VISIBLE);
        // Each choice defaults to the first option's name, or to an empty string when the group
        // has no options, so a purchase made without any tap still carries a value.
        mcolor = list1.size() == 0 ? "" : list1.get(0).getG_t_name();
        msix = list2.size() == 0 ? "" : list2.get(0).getG_t_name();
        ImageUtil.displayImageUseDefOptions(
                "http://images.example/gift_imgs/" + product.getImag(),
                img_logo);
        Log.i("lxm", "mhight=" + mhight);

        tv_name.setText(product.getName());
        // Mode "3" shows the product's points cost. Every other mode shows the price passed
        // through BigNumber.mulByTwoBit with a factor of 1.0 and a yuan sign.
        if (payfor.equals("3")) {
            tv_price.setText("积分：" + product.getG_integral());
        } else {
            tv_price.setText(("¥" + BigNumber.mulByTwoBit(
                    product.getPrice().doubleValue(), 1.0) + "元"));
        }
        tv_num.setText("" + product.getNum());
        // tv_num and n both start from the product's count, and nothing in this class changes
        // either of them afterwards.
        n = product.getNum();
        adapter1 = new CommodityAdapter(context, list1, 1);
        adapter2 = new CommodityAdapter(context, list2, 2);
        gv_color.setAdapter(adapter1);
        gv_six.setAdapter(adapter2);
        tv_jia.setOnClickListener(itemsOnClick);
        tv_jian.setOnClickListener(itemsOnClick);
        btn_addshopping.setOnClickListener(itemsOnClick);
        gv_color.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                mcolor = list1.get(position).getG_t_name();
                new1 = position;
                // Tapping the already flagged item only refreshes the name. Otherwise the flag
                // moves from old1 to the tapped item: tapping 2 after 0 clears item 0, sets item
                // 2, redraws the grid and makes 2 the new old1.
                if (new1 != old1) {
                    list1.get(old1).setSelected(false);
                    list1.get(new1).setSelected(true);
                    adapter1.notifyDataSetChanged();
                    old1 = new1;
                }
            }
        });
        gv_six.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                msix = list2.get(position).getG_t_name();
                new2 = position;
                // This grid uses the same single-selection move as the first one, tracked by new2
                // and old2.
                if (new2 != old2) {
                    list2.get(old2).setSelected(false);
                    list2.get(new2).setSelected(true);
                    adapter2.notifyDataSetChanged();
                    old2 = new2;
                }
            }
        });
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置SelectPicPopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                // This is the top of ll_csc_main within the content view. A touch lifted above
                // that line is outside the panel, so it dismisses the sheet.
                int height = mMenuView.findViewById(R.id.ll_csc_main).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch that reaches the content view is consumed, including touches inside
                // the panel that no child handled.
                return true;
            }
        });

    }

}
