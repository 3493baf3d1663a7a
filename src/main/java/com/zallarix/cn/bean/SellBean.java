/*
 * Serializable commodity group: id, typeName, a sortNum ordering key and the SellChildBean list
 * that the order adapter displays row by row.
 */
package com.zallarix.cn.bean;

import java.io.Serializable;
import java.util.List;

public class SellBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int commodityTypeId;
	public String typeName;
	/**
	 * Only stored; nothing here sorts groups by it.
	 */
	public int sortNum;
	/**
	 * Private and null until set, while the other fields are public.
	 */
	private List<SellChildBean> commodityList;

	/**
	 * Returns the fixed serialization version 1L.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public int getSortNum() {
		return sortNum;
	}

	public void setSortNum(int sortNum) {
		this.sortNum = sortNum;
	}

	public int getCommodityTypeId() {
		return commodityTypeId;
	}

	public void setCommodityTypeId(int commodityTypeId) {
		this.commodityTypeId = commodityTypeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public List<SellChildBean> getCommodityList() {
		return commodityList;
	}

	public void setCommodityList(List<SellChildBean> commodityList) {
		this.commodityList = commodityList;
	}

}
