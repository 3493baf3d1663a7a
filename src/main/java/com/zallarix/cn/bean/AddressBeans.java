package com.zallarix.cn.bean;

import java.util.List;

/**
 * The answer of userAddressListOpt getList: the user's addresses, or msg when state is not "1".
 */
public class AddressBeans {
	private String state;
	private String msg;
	private List<AddressBean> addressList;

	public String getState() {
		return state;
	}

	public String getMsg() {
		return msg;
	}

	public List<AddressBean> getAddressList() {
		return addressList;
	}
}
