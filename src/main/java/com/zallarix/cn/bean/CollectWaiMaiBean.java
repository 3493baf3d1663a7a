/*
 * Holds one favourite takeout shop as private fields with getters only, so nothing in the app
 * changes them once the object exists.
 */
package com.zallarix.cn.bean;

import java.io.Serializable;

/**
 * A favourite takeout shop: its name, picture, intro, hours, minimum order and monthly sales.
 */
public class CollectWaiMaiBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private int companyId;
	private String companyName;
	private String companyPic;
	private String companyIntr;
	private int num;
	/**
	 * Hours are text; to pass them to Tools.isOnState they must be hour:minute, where any seconds
	 * that follow are ignored.
	 */
	private String startTime;
	private String pauseTime;
	/**
	 * A float, so a minimum order of 20.5 keeps its fraction; printed as "20.0",
	 * Tools.clearZeroToNum trims it to "20".
	 */
	private float qisongfei;

	public int getCompanyId() {
		return companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCompanyPic() {
		return companyPic;
	}

	public String getCompanyIntr() {
		return companyIntr;
	}

	public int getNum() {
		return num;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getPauseTime() {
		return pauseTime;
	}

	public float getQisongfei() {
		return qisongfei;
	}
}
