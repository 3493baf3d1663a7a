package com.zallarix.cn.db;

/**
 * A dish of the cart's foods table, with the count ordered of it.
 */
public class goods {

	private int _id;
	private String _title;
	private String _sell_price;
	private String _buynumber;

	public goods(int _id, String _title, String _sell_price, String _buynumber) {
		this._id = _id;
		this._title = _title;
		this._sell_price = _sell_price;
		this._buynumber = _buynumber;
	}

	public int get_id() {
		return _id;
	}

	public String get_title() {
		return _title;
	}

	public String get_sell_price() {
		return _sell_price;
	}

	public String get_buynumber() {
		return _buynumber;
	}
}
