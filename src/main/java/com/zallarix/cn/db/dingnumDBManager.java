package com.zallarix.cn.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zallarix.cn.bean.SellChildBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The takeout cart kept in SQLite: the dishes of a shop's menu in the foods table, and the count
 * ordered of each in the dingnum table, keyed by dep and shop (the callers pass "postdep", "5588")
 * and the commodity id. Counts travel as strings of digits.
 */
public class dingnumDBManager {

	private final SQLiteDatabase db;
	private final String foods;
	private final String dingnum;

	/** Opens the cart whose tables have the given names, making them when they are missing. */
	public dingnumDBManager(Context context, String Tb_foods_name, String Tb_dingNum_name) {
		foods = Tb_foods_name;
		dingnum = Tb_dingNum_name;
		db = new DBhelper(context).getWritableDatabase();
		DBhelper.createTables(db, foods, dingnum);
	}

	/** Puts the shop's menu in the foods table, in list order; counts already ordered stay. */
	public void addgoods(List<SellChildBean> list) {
		db.beginTransaction();
		try {
			db.delete(foods, null, null);
			for (int i = 0; i < list.size(); i++) {
				ContentValues values = new ContentValues();
				values.put("_id", list.get(i).getCommodityId());
				values.put("_title", list.get(i).getTitle());
				values.put("_sell_price", list.get(i).getNowPrice());
				values.put("_sort", i);
				db.insertWithOnConflict(foods, null, values, SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** The count ordered of the commodity, "0" when none. */
	public String getbuynumber(String dep, String shop, int commodityId) {
		Cursor cursor = db.rawQuery("SELECT buynumber FROM " + dingnum + " WHERE dep=? AND shop=? AND goods_id=?",
				new String[] { dep, shop, String.valueOf(commodityId) });
		try {
			return cursor.moveToFirst() ? String.valueOf(cursor.getInt(0)) : "0";
		} finally {
			cursor.close();
		}
	}

	/** Sets the count ordered of the commodity. */
	public void addbuynumber(int buynumber, String dep, String shop, int commodityId) {
		ContentValues values = new ContentValues();
		values.put("dep", dep);
		values.put("shop", shop);
		values.put("goods_id", commodityId);
		values.put("buynumber", buynumber);
		db.insertWithOnConflict(dingnum, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The sum of count × price over the dishes of the menu, e.g. "35.0". */
	public String gettotalmoney(String dep, String shop) {
		Cursor cursor = db.rawQuery("SELECT SUM(d.buynumber * f._sell_price) FROM " + dingnum + " d JOIN " + foods
				+ " f ON f._id = d.goods_id WHERE d.dep=? AND d.shop=?", new String[] { dep, shop });
		try {
			return String.valueOf(cursor.moveToFirst() ? cursor.getFloat(0) : 0f);
		} finally {
			cursor.close();
		}
	}

	/** Every dish of the menu in menu order, with the count ordered of it. */
	public List<goods> queryGoods() {
		List<goods> list = new ArrayList<goods>();
		Cursor cursor = db.rawQuery("SELECT f._id, f._title, f._sell_price, IFNULL((SELECT SUM(d.buynumber) FROM "
				+ dingnum + " d WHERE d.goods_id = f._id), 0) FROM " + foods + " f ORDER BY f._sort", null);
		try {
			while (cursor.moveToNext()) {
				list.add(new goods(cursor.getInt(0), cursor.getString(1), String.valueOf(cursor.getFloat(2)),
						String.valueOf(cursor.getInt(3))));
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** Empties the cart: every count back to 0. */
	public void clear() {
		db.delete(dingnum, null, null);
	}
}
