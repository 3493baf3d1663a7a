/*
 * Read-only holder for the category tree answer: a state string and the list of top-level
 * categories, with getters and no setters.
 */
package com.zallarix.cn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The category tree: the answer of hangyeTypeOpt getResultList.
 */
public class ClassOneTypeBeans implements Serializable {
	private static final long serialVersionUID = 1L;
	private String state;
	private List<ClassOneTypeBean> firstTypeList;

	public String getState() {
		return state;
	}

	public List<ClassOneTypeBean> getFirstTypeList() {
		return firstTypeList;
	}
}
