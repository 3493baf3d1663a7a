/*
 * One service as shown on its shop's page; its id and prices are strings here, unlike the int and
 * float fields of TopServiceListDetailBean.
 */
package com.zallarix.cn.bean;

import java.io.Serializable;

/**
 * A service on its shop's page.
 */
public class ServiceDetailListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String commodityId;
	public String title;
	public String Pic1;
	/**
	 * Prices stay text, so any arithmetic needs parsing first.
	 */
	public String nowPrice;
	public String oldPrice;
	/** Sold this month. */
	public int num;

	public String getCommodityId() {
		return commodityId;
	}

	public String getTitle() {
		return title;
	}

	public String getPic1() {
		return Pic1;
	}

	public String getNowPrice() {
		return nowPrice;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public int getNum() {
		return num;
	}
}
