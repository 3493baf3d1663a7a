/*
 * Serializable container for a judgment listing: a judgment count, aggregate pinzhi, fuwu and
 * zunshi scores, a state string, and the list of CommentBean entries.
 */
package com.zallarix.cn.bean;

import java.io.Serializable;
import java.util.List;

public class CommentBeans implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Set separately from judgmentList; nothing here keeps it equal to the list's size.
	 */
	public int judgmentNum;
	public float pinzhi;
	public float fuwu;
	public float zunshi;
	private String state;
	/**
	 * Private and null until set, unlike the public score fields above.
	 */
	private List<CommentBean> judgmentList;

	public int getJudgmentNum() {
		return judgmentNum;
	}

	public void setJudgmentNum(int judgmentNum) {
		this.judgmentNum = judgmentNum;
	}

	public float getPinzhi() {
		return pinzhi;
	}

	public void setPinzhi(float pinzhi) {
		this.pinzhi = pinzhi;
	}

	public float getFuwu() {
		return fuwu;
	}

	public void setFuwu(float fuwu) {
		this.fuwu = fuwu;
	}

	public float getZunshi() {
		return zunshi;
	}

	public void setZunshi(float zunshi) {
		this.zunshi = zunshi;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public List<CommentBean> getJudgmentList() {
		return judgmentList;
	}

	public void setJudgmentList(List<CommentBean> judgmentList) {
		this.judgmentList = judgmentList;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
