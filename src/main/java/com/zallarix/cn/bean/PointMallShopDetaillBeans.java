/*
 * Serializable wrapper around a single result list of PointMallShopDetaillBean entries, which
 * stays null until set.
 */
package com.zallarix.cn.bean;

import java.io.Serializable;
import java.util.List;

public class PointMallShopDetaillBeans implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<PointMallShopDetaillBean> result;

	public List<PointMallShopDetaillBean> getResult() {
		return result;
	}

	public void setResult(List<PointMallShopDetaillBean> result) {
		this.result = result;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
