package com.zallarix.cn.bean;

import java.io.Serializable;

/**
 * A point-mall good; no screen reads its members.
 */
public class PointMallShopBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
