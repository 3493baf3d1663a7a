/*
 * Serializable shop response: certification state, company id, name and picture, commodity count,
 * three float totals, a num count, a collection flag, a state string, a float qisongfei and a list
 * of SellBean groups. Together with SellBean and SellChildBean it forms three levels: shop,
 * groups, then items. Every field except certificationState is private and reached only through
 * accessors.
 */
package com.zallarix.cn.bean;

import java.io.Serializable;
import java.util.List;

public class SellBeans implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Public, unlike the other fields, so it can be read without the getter.
	 */
	public int certificationState;
	private int commodityCount;
	/**
	 * The three totals are floats set independently; nothing here derives them from commodity
	 * data.
	 */
	private float fuwuTotle;
	private float pinzhiTotle;
	private float zunshiTotle;
	private int companyId;
	private String companyName;
	private String companyPic;
	private int num;
	/**
	 * Read through isHasCollection, the JavaBeans form for a boolean getter.
	 */
	private boolean hasCollection;
	private String state;
	private float qisongfei;
	/**
	 * Null until set; each SellBean in turn holds its own commodity list.
	 */
	private List<SellBean> commodityTypeList;

	public int getCertificationState() {
		return certificationState;
	}

	public void setCertificationState(int certificationState) {
		this.certificationState = certificationState;
	}

	public float getQisongfei() {
		return qisongfei;
	}

	public void setQisongfei(float qisongfei) {
		this.qisongfei = qisongfei;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getCommodityCount() {
		return commodityCount;
	}

	public void setCommodityCount(int commodityCount) {
		this.commodityCount = commodityCount;
	}

	public float getFuwuTotle() {
		return fuwuTotle;
	}

	public void setFuwuTotle(float fuwuTotle) {
		this.fuwuTotle = fuwuTotle;
	}

	public float getPinzhiTotle() {
		return pinzhiTotle;
	}

	public void setPinzhiTotle(float pinzhiTotle) {
		this.pinzhiTotle = pinzhiTotle;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public float getZunshiTotle() {
		return zunshiTotle;
	}

	public void setZunshiTotle(float zunshiTotle) {
		this.zunshiTotle = zunshiTotle;
	}

	public boolean isHasCollection() {
		return hasCollection;
	}

	public void setHasCollection(boolean hasCollection) {
		this.hasCollection = hasCollection;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyPic() {
		return companyPic;
	}

	public void setCompanyPic(String companyPic) {
		this.companyPic = companyPic;
	}

	public List<SellBean> getCommodityTypeList() {
		return commodityTypeList;
	}

	public void setCommodityTypeList(List<SellBean> commodityTypeList) {
		this.commodityTypeList = commodityTypeList;
	}

	/**
	 * Returns the fixed serialization version 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
