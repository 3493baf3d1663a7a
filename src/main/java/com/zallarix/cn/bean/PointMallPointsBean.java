/*
 * Serializable pair of strings, pointarea and count, with plain accessors.
 */
package com.zallarix.cn.bean;

import java.io.Serializable;

/**
 * Serializable, like its container PointMallShopBeans.
 */
public class PointMallPointsBean implements Serializable {
	private String pointarea;
	/**
	 * Kept as text; callers must parse it for numeric use.
	 */
	private String count;
	
	public String getPointarea() {
		return pointarea;
	}

	public void setPointarea(String pointarea) {
		this.pointarea = pointarea;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
	
}
