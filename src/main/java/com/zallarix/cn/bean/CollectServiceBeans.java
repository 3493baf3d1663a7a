package com.zallarix.cn.bean;

import java.util.List;

/**
 * A page of the user's favourite services (collectionOpt getFuwuList).
 */
public class CollectServiceBeans {
	private List<CollectServiceBean> colList;

	public List<CollectServiceBean> getColList() {
		return colList;
	}
}
