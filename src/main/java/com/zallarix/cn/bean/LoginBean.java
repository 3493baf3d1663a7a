/*
 * Serializable result of a login: state, mobile, nicheng, userPic, an int isCompany flag and an id
 * string, each with a getter and setter.
 */
package com.zallarix.cn.bean;

import java.io.Serializable;

public class LoginBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String state;
	public String mobile;
	public String nicheng;
	public String userPic;
	/**
	 * Stored as an int rather than a boolean, so callers compare it against numeric values.
	 */
	public int isCompany;
	/**
	 * The id is text even though other beans use int ids.
	 */
	public String id;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNicheng() {
		return nicheng;
	}

	public void setNicheng(String nicheng) {
		this.nicheng = nicheng;
	}

	public String getUserPic() {
		return userPic;
	}

	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}

	public int getIsCompany() {
		return isCompany;
	}

	public void setIsCompany(int isCompany) {
		this.isCompany = isCompany;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
