package com.zallarix.cn.bean;

import java.io.Serializable;

/**
 * A takeout shop of a list.
 */
public class TopWaimaiListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int companyId;
	public String companyName;
	public String companyPic;
	public String intr;
	/** Sold this month. */
	public int num;
	public String startTime;
	public String pauseTime;
	/** The least order it delivers, in yuan. */
	public float qisongfei;
	/** 3: the shop rests. */
	public int certificationState;
	/** Open on Monday … Sunday. */
	public boolean week1, week2, week3, week4, week5, week6, week7;

	public int getCompanyId() {
		return companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getCompanyPic() {
		return companyPic;
	}

	public String getIntr() {
		return intr;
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

	public int getCertificationState() {
		return certificationState;
	}
}
