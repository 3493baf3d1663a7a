/*
 * A service shop of a list with its services. Its hour strings and seven week flags are the inputs
 * Tools.isOnState takes to tell whether the shop is open now; the week flags have no getters.
 */
package com.zallarix.cn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A service shop of a list, with its services.
 */
public class TopServiceListBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int companyId;
	public String companyName;
	/**
	 * Hour:minute text with optional seconds; a pauseTime at or before startTime leaves no open
	 * minute in Tools.isOnState.
	 */
	public String startTime;
	public String pauseTime;
	/** 3: the shop rests. */
	public int certificationState;
	/** Open on Monday … Sunday. */
	public boolean week1, week2, week3, week4, week5, week6, week7;
	private List<TopServiceListDetailBean> fuwuCommodityList;

	public int getCompanyId() {
		return companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getPauseTime() {
		return pauseTime;
	}

	public int getCertificationState() {
		return certificationState;
	}

	public List<TopServiceListDetailBean> getFuwuCommodityList() {
		return fuwuCommodityList;
	}
}
