/*
 * Serializable record for one judgment, holding three float scores (pinzhi, fuwu, zunshi), a
 * creation time, and the author's picture and mobile.
 */
package com.zallarix.cn.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public int judgmentId;
	/**
	 * Each score is a float set independently; nothing here bounds or averages them.
	 */
	public float pinzhi;
	public float fuwu;
	public float zunshi;
	/**
	 * Has no accessors, so it is reachable only through the public field.
	 */
	public String creatTime;
	public String userPic;
	public String mobile;

	public int getJudgmentId() {
		return judgmentId;
	}

	public void setJudgmentId(int judgmentId) {
		this.judgmentId = judgmentId;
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

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
