/*
 * Shows a full-width drop-down list of products under an anchor view and reports the tapped
 * product back through a Handler. The constructor inflates the layout, binds the list to a
 * PoupWindowAdapter2 and configures the popup, and showPopupWindow then toggles it open or closed.
 * A tap builds typeid from the product's id and name, posts it to mhandler with a what code
 * derived from n, and closes the popup, so the handler's owner has to map n*10 back to the list
 * that was opened.
 */
package com.galvitia.nanchuanfacecard.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.adapter.PoupWindowAdapter2;
import com.galvitia.nanchuanfacecard.base.Product;

import java.util.List;

/**
 * @Description: 下拉条窗口
 */

@SuppressLint("InflateParams")
public class DownPopupWindow extends PopupWindow {
    View conentView;
    ListView lv;
    /**
     * Last chosen item as id, underscore, name; it stays empty until a row is tapped.
     */
    public String typeid ="";
    List<Product> list;
    public Handler mhandler;
    int n;
    PoupWindowAdapter2 adapter;
    public DownPopupWindow(final Activity context,final List<Product> list,Handler mhandler,final int n) {
        this.list=list;
        this.mhandler=mhandler;
        this.n=n;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.poupwindow_all, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        lv = (ListView) conentView.findViewById(R.id.lvGroup);
        adapter=new PoupWindowAdapter2(context,list);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                typeid=list.get(position).getId()+"_"+list.get(position).getName();
                Log.d("lxm", "typeid..1="+typeid);
                // what is n*10 and obj is typeid, so n=3 and a product with id 7 named Tea send
                // what 30 with "7_Tea".
                mhandler.sendMessage(mhandler.obtainMessage((n)*10, typeid));
                DownPopupWindow.this.dismiss();
            }
        });
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // Together with the focusable flag and the background drawable set below, this lets a
        // touch outside the window dismiss it.
        this.setOutsideTouchable(true);
        this.update();
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0xffffff);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    /**
     * 显示popupWindow
     * @param parent
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // A tap on the anchor while the popup is open closes it instead; the x offset is half
            // the anchor's declared layout width, not its measured width.
            this.showAsDropDown(parent, parent.getLayoutParams().width/2, 2);
        } else {
            this.dismiss();
        }
    }

}
