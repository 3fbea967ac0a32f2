package com.galvitia.nanchuanfacecard.adapter;

import android.content.Context;

import com.galvitia.nanchuanfacecard.base.Product;

import java.util.List;

/**
 * Search suggestions: one row "keyword(kind) count" for the products and one for the shops.
 */
public class SearchAdapter extends PoupWindowAdapter {

	public SearchAdapter(Context context, List<Product> list) {
		super(context, list);
	}

	@Override
	protected String text(int position) {
		Product product = (Product) getItem(position);
		// Two spaces apart, e.g. "鞋(商品)" with count 12 gives "鞋(商品)  12".
		return product.getName() + "  " + product.getNum();
	}
}
