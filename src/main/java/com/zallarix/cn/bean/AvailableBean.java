package com.zallarix.cn.bean;

/**
 * The answer of the password host (SoqzServlet): state "true" or "false".
 */
public class AvailableBean {
	private String state;

	public String getState() {
		return state;
	}
}
