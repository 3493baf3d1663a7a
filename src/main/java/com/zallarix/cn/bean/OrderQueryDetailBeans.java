package com.zallarix.cn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One order with its recipient, shop and lines (orderOpt getOrderDetail). Travels whole as the
 * "orderInfo" extra when a takeout order is ordered again.
 */
public class OrderQueryDetailBeans implements Serializable {
	private static final long serialVersionUID = 1L;
	private String state;
	private String orderNum;
	private String beginTime;
	private String finalTime;
	private int orderType;
	/** Whether the shop (true) or the user closed the order. */
	private boolean isByCompany;
	private String reason;
	private String message;
	private String username;
	private String mobile;
	private String address;
	private float totle;
	private int payType;
	private int companyId;
	private String companyName;
	private String telphone;
	private List<OrderQueryDetailBean> orderDetailList;

	public String getState() {
		return state;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getFinalTime() {
		return finalTime;
	}

	public int getOrderType() {
		return orderType;
	}

	public boolean isByCompany() {
		return isByCompany;
	}

	public String getReason() {
		return reason;
	}

	public String getMessage() {
		return message;
	}

	public String getUsername() {
		return username;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}

	public float getTotle() {
		return totle;
	}

	public int getPayType() {
		return payType;
	}

	public int getCompanyId() {
		return companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getTelphone() {
		return telphone;
	}

	public List<OrderQueryDetailBean> getOrderDetailList() {
		return orderDetailList;
	}
}
