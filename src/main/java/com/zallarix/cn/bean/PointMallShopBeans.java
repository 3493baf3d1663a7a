/*
 * Serializable response container bundling four lists: shop results, count info, points entries
 * and sort entries, each with a getter and setter.
 */
package com.zallarix.cn.bean;

import java.io.Serializable;
import java.util.List;

public class PointMallShopBeans implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Every list is private and null until its setter runs, so readers must allow for null.
	 */
	private List<PointMallShopBean> result;
	private List<PointMallCountInfoBean> countinfo;
	/**
	 * Holds the PointMallPointsBean entries, the only element type of these four whose code
	 * appears here.
	 */
	private List<PointMallPointsBean> points;
	private List<PointMallSortBean> sort;

	public List<PointMallShopBean> getResult() {
		return result;
	}

	public void setResult(List<PointMallShopBean> result) {
		this.result = result;
	}

	public List<PointMallCountInfoBean> getCountinfo() {
		return countinfo;
	}

	public void setCountinfo(List<PointMallCountInfoBean> countinfo) {
		this.countinfo = countinfo;
	}

	public List<PointMallPointsBean> getPoints() {
		return points;
	}

	public void setPoints(List<PointMallPointsBean> points) {
		this.points = points;
	}

	public List<PointMallSortBean> getSort() {
		return sort;
	}

	public void setSort(List<PointMallSortBean> sort) {
		this.sort = sort;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
