package com.zallarix.cn.bean;

/**
 * The backend's plain answer: state "1" is success; msg carries an error text, or getPin's pin.
 */
public class StateBean {
	private String state;
	private String msg;
	private String orderNum;

	public String getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}

	public String getOrderNum() {
		return orderNum;
	}
}
