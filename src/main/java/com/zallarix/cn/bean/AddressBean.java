package com.zallarix.cn.bean;

/**
 * A saved address: a row of userAddressListOpt getList, and the flat answer of getDefault (with state).
 * mobile is the recipient's phone; isDefault is "1" for the user's default address.
 */
public class AddressBean {
	private String state;
	private String userAddressId;
	public String userName;
	public String mobile;
	public String address;
	private String isDefault;

	public String getState() {
		return state;
	}

	public String getUserAddressId() {
		return userAddressId;
	}

	public String getUserName() {
		return userName;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAddress() {
		return address;
	}

	public String getIsDefault() {
		return isDefault;
	}
}
