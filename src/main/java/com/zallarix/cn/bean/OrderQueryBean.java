package com.zallarix.cn.bean;

import java.util.List;

/**
 * An order in the order lists. orderType: "0" pending, "1"/"2" accepted, "3"/"6"/"7" cancelled,
 * "4" done and waiting for a rating, "5" rated. payType: 0 online, 1 on delivery, 2 WeChat.
 */
public class OrderQueryBean {
	public String orderId;
	public String companyName;
	public String companyPic;
	private String beginTime;
	private String orderType;
	private int payType;
	private String totle;
	private List<OrderQueryListBean> orderDetailList;

	public String getOrderId() {
		return orderId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCompanyPic() {
		return companyPic;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public String getOrderType() {
		return orderType;
	}

	public int getPayType() {
		return payType;
	}

	public String getTotle() {
		return totle;
	}

	public List<OrderQueryListBean> getOrderDetailList() {
		return orderDetailList;
	}
}
