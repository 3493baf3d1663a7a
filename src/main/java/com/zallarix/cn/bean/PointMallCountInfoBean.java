package com.zallarix.cn.bean;

import java.io.Serializable;

/**
 * Point-mall counts: all goods, and the goods the user's points can pay for.
 */
public class PointMallCountInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String totalcount;
	private String affordcount;

	public String getTotalcount() {
		return totalcount;
	}

	public String getAffordcount() {
		return affordcount;
	}
}
