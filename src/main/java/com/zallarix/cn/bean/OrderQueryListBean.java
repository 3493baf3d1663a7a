package com.zallarix.cn.bean;

/**
 * A line of an order in the order lists: what was ordered, how many, and its picture.
 */
public class OrderQueryListBean {
	private String title;
	private int num;
	private String Pic1;

	public String getTitle() {
		return title;
	}

	public int getNum() {
		return num;
	}

	public String getPic1() {
		return Pic1;
	}
}
