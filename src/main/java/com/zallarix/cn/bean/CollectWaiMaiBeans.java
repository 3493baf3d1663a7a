package com.zallarix.cn.bean;

import java.util.List;

/**
 * A page of the user's favourite takeout shops (collectionOpt getWaimaiList).
 */
public class CollectWaiMaiBeans {
	private List<CollectWaiMaiBean> colList;

	public List<CollectWaiMaiBean> getColList() {
		return colList;
	}
}
