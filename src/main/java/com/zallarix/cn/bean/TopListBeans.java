/*
 * Groups two lists for a home listing with a state string. Fields are private and reachable only
 * through the accessors.
 */
package com.zallarix.cn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @说明:  首页热门/热卖   属性
 */
public class TopListBeans implements Serializable{
	

	private static final long serialVersionUID = 1L;
	private String state;
	private List<TopServiceListBean> fuwuList;
	private List<TopWaimaiListBean> waimaiList;
	

	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public List<TopServiceListBean> getFuwuList() {
		return fuwuList;
	}
	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * here. Both lists stay null until set.
	 */
	public void setFuwuList(List<TopServiceListBean> fuwuList) {
		this.fuwuList = fuwuList;
	}


	public List<TopWaimaiListBean> getWaimaiList() {
		return waimaiList;
	}
	public void setWaimaiList(List<TopWaimaiListBean> waimaiList) {
		this.waimaiList = waimaiList;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
