package com.zallarix.cn.bean;

import java.io.Serializable;

/**
 * A point-mall good's details; no screen reads its members.
 */
public class PointMallShopDetaillBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
