package com.zallarix.cn.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local takeout cart's database. A cart is a pair of tables: the shop's dishes (foods) and the
 * counts ordered (dingnum). onCreate makes the default pair dt_goods / dingnum; dingnumDBManager
 * makes a pair per shop. onUpgrade drops the default pair and makes it anew, which is how
 * WaiMaiOrderActivity wipes the cart.
 */
public class DBhelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "dingnum.db";
	private static final int VERSION = 1;

	public static final String TB_FOODS = "dt_goods";
	public static final String TB_DINGNUM = "dingnum";

	public DBhelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db, TB_FOODS, TB_DINGNUM);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TB_FOODS);
		db.execSQL("DROP TABLE IF EXISTS " + TB_DINGNUM);
		onCreate(db);
	}

	/** The dishes in menu order (_sort), and the counts per dep, shop and dish. */
	static void createTables(SQLiteDatabase db, String foods, String dingnum) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + foods
				+ " (_id INTEGER PRIMARY KEY, _title TEXT, _sell_price REAL, _sort INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS " + dingnum
				+ " (dep TEXT, shop TEXT, goods_id INTEGER, buynumber INTEGER, PRIMARY KEY (dep, shop, goods_id))");
	}
}
