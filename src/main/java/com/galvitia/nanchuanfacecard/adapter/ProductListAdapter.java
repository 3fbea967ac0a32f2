/*
 * Each row is built in getView from a Product: name, an original price struck through, a current
 * price, an image, and, in modes 0 and 2, a stock count plus a timed-sale status line. Inflation
 * creates the ViewHolder, sets the logo height to the item width and applies mode-based visibility
 * once. Each bind then decides whether the original price shows by comparing it with the current
 * price. In modes 0 and 2 it also picks the status text and colours from getRemainTime and getNum.
 */
package com.galvitia.nanchuanfacecard.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.util.BigNumber;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.io.BufferedInputStream;
import java.util.List;

/**
 * Product list for timed sales; mode picks the layout, where 0 and 2 show the countdown and stock rows
 * and any other value hides them.
 */
public class ProductListAdapter extends BaseAdapter {
    Context context;
    public List<Product> list;
    Intent intent;
    private LayoutInflater inflater;
    private Product product;
    private BufferedInputStream bis;
    int mode;

    int mitemWidth;
    
    public ProductListAdapter(Context context, List<Product> list, int mode, int itemWidth) {
        this.list = list;
        this.context = context;
        // mode is fixed for the adapter's lifetime, so the visibility chosen at inflation stays right
        // for recycled rows.
        this.mode = mode;
        mitemWidth = itemWidth;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reports zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view without a tag is treated like a missing one and replaced.
        if (convertView == null || convertView.getTag() == null) {

            convertView = inflater.inflate(R.layout.timebuying_list_item, null);
            holder = new ViewHolder();
            holder.product_logo = (ImageView) convertView.findViewById(R.id.img_tili_logo);
            holder.product_name = (TextView) convertView.findViewById(R.id.tv_tili_name);
            holder.product_oldprice = (TextView) convertView.findViewById(R.id.tv_tili_oldprice);
            holder.product_newprice = (TextView) convertView.findViewById(R.id.tv_tili_newprice);
            holder.time_zt = (TextView) convertView.findViewById(R.id.tv_tili_timezt);
            holder.time_z = (TextView) convertView.findViewById(R.id.tv_tili_timez);
            holder.ll_stock = (LinearLayout) convertView.findViewById(R.id.ll_tili_sy);
            holder.ll_time = (LinearLayout) convertView.findViewById(R.id.ll_tili_time1);
            
            
            // The cast needs the logo's parent in timebuying_list_item to be a LinearLayout.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)holder.product_logo.getLayoutParams();
            linearParams.height = mitemWidth;// 控件的高强制设成mitemWidth
            holder.product_logo.setLayoutParams(linearParams); //使设置好的布局参数应用到product_logo上
            
            // Visibility is set only when a view is inflated, because mode never changes.
            if(mode==0||mode==2){
                holder.product_oldprice.setVisibility(View.VISIBLE);
                holder.ll_time.setVisibility(View.VISIBLE);
            }else{
                holder.ll_time.setVisibility(View.GONE);
            }
            if(mode==0||mode==2){
                holder.product_oldprice.setVisibility(View.VISIBLE);
                holder.ll_stock.setVisibility(View.VISIBLE);
                // product_num is only looked up in modes 0 and 2, so it stays null otherwise. The
                // bind code touches it only under the same mode check.
                holder.product_num = (TextView) convertView.findViewById(R.id.tv_tili_num);
            }else{
                holder.ll_stock.setVisibility(View.GONE);
            }
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();
        product = list.get(position);
        holder.product_name.setText(product.getName());
        holder.product_oldprice.setText("¥" + product.getG_yprice());
        // OR-ing with the existing flags adds strike-through while keeping the paint's other
        // flags.
        holder.product_oldprice.getPaint().setFlags(holder.product_oldprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // getPrice returns a boxed number, so a null price throws NullPointerException here. The
        // value goes through BigNumber.mulByTwoBit with a factor of 1.0 before display.
        holder.product_newprice.setText("¥" + BigNumber.mulByTwoBit(product.getPrice().doubleValue(),1.0));
       
        ImageUtil.displayImageUseDefOptions("http://app.example/gift_imgs/"+product.getImag(), holder.product_logo);	

        // The original price string is parsed and shown only when it exceeds the current price.
        // For example "20" against 15.0 shows it, while "15" against 15.0 hides it. This overrides
        // the VISIBLE set at inflation in every mode.
        if(Double.valueOf(product.getG_yprice())>product.getPrice()){
            holder.product_oldprice.setVisibility(View.VISIBLE);
        }else{
            holder.product_oldprice.setVisibility(View.GONE);
        }
        // The status depends on remaining time. A negative value means waiting, showing the start
        // time in blue. Zero means ended, in grey, with the stock forced to "0". A positive value
        // means in progress in red while stock is above zero, and sold out with a grey label
        // otherwise.
        if(mode==0||mode==2){
            // The stock is written before the state check, so the ended branch can overwrite it
            // with "0".
            holder.product_num.setText(""+product.getNum());
            if(product.getRemainTime()<0){
                holder.time_zt.setText("等待中：");
                holder.time_z.setText(product.getTimex()+"开抢");
                // Both colours are set in every branch so a recycled row never keeps the previous
                // row's state colour.
                holder.time_zt.setTextColor(context.getResources().getColor(R.color.blue_light));
                holder.time_z.setTextColor(context.getResources().getColor(R.color.blue_light));
            }else if(product.getRemainTime()==0){
                holder.time_zt.setText("已结束");
                holder.time_z.setText("");
                holder.product_num.setText("0");
                holder.time_zt.setTextColor(context.getResources().getColor(R.color.gray_light));
                holder.time_z.setTextColor(context.getResources().getColor(R.color.gray_light));
            }else{
                if(product.getNum()>0){
                    holder.time_zt.setText("进行中：");
                    holder.time_z.setText(product.getTimex()+"结束");
                    holder.time_zt.setTextColor(context.getResources().getColor(R.color.red_item));
                    holder.time_z.setTextColor(context.getResources().getColor(R.color.red_item));
                }else{
                    holder.time_zt.setText("已抢光：");
                    holder.time_z.setText(product.getTimex()+"结束");
                    holder.time_zt.setTextColor(context.getResources().getColor(R.color.gray_light));
                    holder.time_z.setTextColor(context.getResources().getColor(R.color.red_item));
                }
            }
        }
        return convertView;
    }

    /* 新建内部类验证 包含item内控件 */
    class ViewHolder {
        ImageView product_logo;
        TextView product_name, product_oldprice, product_newprice, product_num;
        TextView time_zt, time_z;
        LinearLayout ll_stock, ll_time;
    }

}
