/*
 * One service of a shop in a list, with public fields and getters; the id is an int and the prices
 * are floats, unlike the strings of ServiceDetailListBean.
 */
package com.zallarix.cn.bean;

import java.io.Serializable;

/**
 * A service of a shop in a list.
 */
public class TopServiceListDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int commodityId;
	public int companyId;
	public String title;
	/**
	 * Pic1 has no getter; read the field directly.
	 */
	public String Pic1;
	public float nowPrice;
	public float oldPrice;
	/** Sold this month. */
	public int num;

	public int getCommodityId() {
		return commodityId;
	}

	public int getCompanyId() {
		return companyId;
	}

	public String getTitle() {
		return title;
	}

	public float getNowPrice() {
		return nowPrice;
	}

	public float getOldPrice() {
		return oldPrice;
	}

	public int getNum() {
		return num;
	}
}
