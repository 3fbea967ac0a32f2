/*
 * Opens the local cart database through SQLiteOpenHelper, which runs onCreate only the first time
 * the file is created.
 */
package com.galvitia.nanchuanfacecard.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galvitia.nanchuanfacecard.sys.Constant;

/**
 * The shopping cart database: one table of product id, name, count and price.
 */
public class DbDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Count and price are TEXT columns and no key is declared, so the same product id can appear
	 * in several rows.
	 */
	public static String sql = "CREATE TABLE IF NOT EXISTS tab_shopping_cart(" + Constant.S_ID + " INTEGER, "
			+ Constant.S_NAME + " TEXT, " + Constant.S_NUM + " TEXT, " + Constant.S_PRICE + " TEXT)";

	public DbDatabaseHelper(Context context) {
		super(context, Constant.DB_NAME, null, Constant.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
