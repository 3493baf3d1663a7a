package com.zallarix.cn.bean;

import java.io.Serializable;

/**
 * A dish of a takeout shop's menu (an item of SellBean.commodityList), and a line of the cart.
 * typeName is the dish's menu group, copied from its SellBean when the menu is flattened.
 */
public class SellChildBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int commodityId;
	private String title;
	private float nowPrice;
	private float oldPrice;
	private int num;
	private String Pic1;
	private int commodityState;
	private String typeName;

	public int getCommodityId() {
		return commodityId;
	}

	public void setCommodityId(int commodityId) {
		this.commodityId = commodityId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public float getNowPrice() {
		return nowPrice;
	}

	public void setNowPrice(float nowPrice) {
		this.nowPrice = nowPrice;
	}

	public float getOldPrice() {
		return oldPrice;
	}

	public int getNum() {
		return num;
	}

	public String getPic1() {
		return Pic1;
	}

	public int getCommodityState() {
		return commodityState;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
}
