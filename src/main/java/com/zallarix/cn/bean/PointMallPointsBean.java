package com.zallarix.cn.bean;

/**
 * Not Serializable, unlike its container PointMallShopBeans, so serializing a container whose
 * points list is non-empty fails at runtime.
 */
public class PointMallPointsBean {
	private String pointarea;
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
