package com.zallarix.cn.bean;

import java.util.List;

/**
 * A page of the user's orders (orderOpt getFuwuOrderList / getWaimaiOrderList).
 */
public class OrderQueryBeans {
	private String state;
	private List<OrderQueryBean> orderList;

	public String getState() {
		return state;
	}

	public List<OrderQueryBean> getOrderList() {
		return orderList;
	}
}
