package com.zallarix.cn.bean;

import java.io.Serializable;

/**
 * A line of an order's details: the ordered commodity, how many and at what price.
 */
public class OrderQueryDetailBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int commodityId;
	public String title;
	public int num;
	public float price;
}
