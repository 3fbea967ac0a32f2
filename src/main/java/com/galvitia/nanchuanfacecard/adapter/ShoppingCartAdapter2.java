/*
 * Binds cart rows from Product objects and changes those same objects in place when a check box or
 * a +/- button is tapped. After each change, sendState recomputes over the whole list and posts
 * totals to the owner's Handler, so the screen can update its sums without reading the adapter.
 */
package com.galvitia.nanchuanfacecard.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvitia.fd.nanchuanfacecard.R;
import com.galvitia.nanchuanfacecard.base.Product;
import com.galvitia.nanchuanfacecard.util.ImageUtil;

import java.util.List;

/**
 * 积分购物车: a check box, the goods and a +/- count per row. Each change is reported on mHandler:
 * 10 the points of the checked rows, 11 whether every row is checked, 12 how many are checked,
 * 13 redraw.
 */
public class ShoppingCartAdapter2 extends BaseAdapter {
	public List<Product> list;
	public Handler mHandler;
	private LayoutInflater inflater;

	public ShoppingCartAdapter2(List<Product> list, Context context, Handler handler) {
		this.list = list;
		this.mHandler = handler;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.shopping_cart_list_item, null);
		}
		final Product product = list.get(position);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_scli_check);
		// setChecked does not fire an OnClickListener, so restoring the box during a rebind sends
		// no state messages.
		check.setChecked(product.isChoosed());
		// A new listener is set on every bind, replacing the one a recycled row still holds, so
		// taps always act on this row's product.
		check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				product.setChoosed(((CheckBox) v).isChecked());
				sendState();
			}
		});
		((TextView) convertView.findViewById(R.id.tv_scli_name)).setText(product.getName());
		((TextView) convertView.findViewById(R.id.tv_scli_spec)).setText(product.getG_color() + " " + product.getG_size());
		((TextView) convertView.findViewById(R.id.tv_scli_integral)).setText("积分：" + product.getG_integral());
		((TextView) convertView.findViewById(R.id.tv_scli_num)).setText("" + product.getNum());
		View.OnClickListener count = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "+" adds one and "-" subtracts one. At a count of 1, minus would give 0, so it
				// is ignored and no message is sent.
				int num = product.getNum() + (v.getId() == R.id.tv_scli_jia ? 1 : -1);
				if (num > 0) {
					product.setNum(num);
					sendState();
					// Message 13 follows the state messages, so the redraw happens after the
					// totals are posted.
					mHandler.sendEmptyMessage(13);
				}
			}
		};
		convertView.findViewById(R.id.tv_scli_jian).setOnClickListener(count);
		convertView.findViewById(R.id.tv_scli_jia).setOnClickListener(count);
		ImageUtil.displayImageUseDefOptions("http://shop.example/gift_imgs/" + product.getImag(),
				(ImageView) convertView.findViewById(R.id.img_scli_logo));
		return convertView;
	}

	private void sendState() {
		int total = 0, checked = 0;
		for (Product p : list) {
			if (p.isChoosed()) {
				// Points are the parsed g_integral times the count, summed over checked rows. For
				// example, 50 points ×2 plus 30 ×1 gives 130. A non-numeric g_integral throws
				// NumberFormatException.
				total += Integer.valueOf(p.getG_integral()) * p.getNum();
				checked++;
			}
		}
		mHandler.obtainMessage(10, total).sendToTarget();
		// With an empty list, 0 checked equals size 0, so "all checked" is reported as true.
		mHandler.obtainMessage(11, checked == list.size()).sendToTarget();
		mHandler.obtainMessage(12, checked).sendToTarget();
	}
}
