/*
 * Serializable record for one collected commodity: company, title, picture, intro, start and pause
 * times, old and current prices, a count, and the collection and commodity ids.
 */
package com.zallarix.cn.bean;

import java.io.Serializable;

public class CollectServiceBean implements Serializable{
	private static final long serialVersionUID = 1L;
	public String companyName;
	/**
	 * Both times are kept as raw Strings; nothing here parses or compares them.
	 */
	public String pauseTime;
	public String startTime;
	/**
	 * Prices are floats, so old and current prices are compared without exact decimal precision.
	 */
	public float oldPrice;
	public int num;
	public String title;
	public String Pic1;
	/**
	 * collectionId and commodityId are separate ints; a collection entry points at a commodity
	 * through commodityId.
	 */
	public int collectionId;
	public String intr;
	public float nowPrice;
	public int commodityId;
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getPauseTime() {
		return pauseTime;
	}
	public void setPauseTime(String pauseTime) {
		this.pauseTime = pauseTime;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public float getOldPrice() {
		return oldPrice;
	}
	public void setOldPrice(float oldPrice) {
		this.oldPrice = oldPrice;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPic1() {
		return Pic1;
	}
	/**
	 * The parameter differs from the field Pic1 only in case, so assigning without this still
	 * writes the field.
	 */
	public void setPic1(String pic1) {
		Pic1 = pic1;
	}
	public int getCollectionId() {
		return collectionId;
	}
	public void setCollectionId(int collectionId) {
		this.collectionId = collectionId;
	}
	public String getIntr() {
		return intr;
	}
	public void setIntr(String intr) {
		this.intr = intr;
	}
	public float getNowPrice() {
		return nowPrice;
	}
	public void setNowPrice(float nowPrice) {
		this.nowPrice = nowPrice;
	}
	public int getCommodityId() {
		return commodityId;
	}
	public void setCommodityId(int commodityId) {
		this.commodityId = commodityId;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
}
