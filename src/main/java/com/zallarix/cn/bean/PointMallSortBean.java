package com.zallarix.cn.bean;

import java.io.Serializable;

/**
 * A point-mall category with the number of goods in it.
 */
public class PointMallSortBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sort;
	private String count;

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
