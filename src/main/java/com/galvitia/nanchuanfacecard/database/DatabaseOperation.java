/*
 * Keeps shopping-cart products in the tab_shopping_cart table through a DbDatabaseHelper, opening
 * a database handle and closing it again in each call. Price and count are written as strings and
 * parsed back to double and int on reading, so the read path relies on the format the insert path
 * writes.
 */
package com.galvitia.nanchuanfacecard.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvitia.nanchuanfacecard.base.Product;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */

public class DatabaseOperation {

	Context context;
	private DbDatabaseHelper helper;

	public DatabaseOperation(Context context) {
		this.context = context;
		this.helper = new DbDatabaseHelper(context);

	}

	/**
	 * 添加数据
	 * 
	 * @param product
	 */
	public void insertProduct(Product product) {
		// One row per call, with no check for an existing s_id, so inserting the same product
		// twice leaves two rows.
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("s_id", product.getId());
		values.put("s_name", product.getName());
		values.put("s_price", product.getPrice() + "");
		values.put("s_num", product.getNum() + "");
		db.insert("tab_shopping_cart", null, values);
		db.close();
	}

	/**
	 * 删除购物车 单个产品
	 */
	public void deleteProduct(int id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		// The int id is matched against s_id, so every row with that id goes, and an unknown id
		// deletes nothing.
		db.delete("tab_shopping_cart", "s_id=" + id, null);
		db.close();
	}

	/**
	 * 清空购物车
	 */
	public void emptyProduct() {
		SQLiteDatabase db = helper.getReadableDatabase();
		// Runs the helper's shared sql statement before removing every row from the table.
		db.execSQL(DbDatabaseHelper.sql);
		db.execSQL("DELETE FROM  tab_shopping_cart");
		db.close();
	}

	/**
	 * 查询购物车中的所有产品
	 * 
	 * @return
	 */
	public List<Product> findAllProduct() {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		List<Product> list = null;

		try {
			db = helper.getReadableDatabase();
			cursor = db.rawQuery("select * from tab_shopping_cart", null);
			list = new ArrayList<Product>();
			// On an empty table moveToFirst fails and isAfterLast is already true, so an empty
			// list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				Product product = new Product();
				product.setId(cursor.getInt(cursor.getColumnIndex("s_id")));
				product.setName(cursor.getString(cursor.getColumnIndex("s_name")));
				// A stored s_num or s_price that does not parse throws here; the catch below ends
				// the loop and the products read before that row are returned.
				product.setNum(Integer.parseInt(cursor.getString(cursor.getColumnIndex("s_num"))));
				product.setPrice(Double.valueOf(cursor.getString(cursor.getColumnIndex("s_price"))));
				list.add(product);
				cursor.moveToNext();
			}

		} catch (Exception e) {
		}
		finally{
			cursor.close();
			db.close();
		}
		return list;
	}
}
