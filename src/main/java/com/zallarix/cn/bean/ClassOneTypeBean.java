/*
 * Serializable first-level category holding an id, a type name, a companyNum count kept as text,
 * and its list of ClassTwoTypeBean children.
 */
package com.zallarix.cn.bean;

import java.io.Serializable;
import java.util.List;

public class ClassOneTypeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String hangyeTypeId;
	public String typeName;
	public String companyNum;
	/**
	 * Null until set; the children carry the same three fields but no list of their own, so the
	 * hierarchy stops at two levels.
	 */
	private List<ClassTwoTypeBean> secondTypeList;

	public String getHangyeTypeId() {
		return hangyeTypeId;
	}

	public void setHangyeTypeId(String hangyeTypeId) {
		this.hangyeTypeId = hangyeTypeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getCompanyNum() {
		return companyNum;
	}

	public void setCompanyNum(String companyNum) {
		this.companyNum = companyNum;
	}

	public List<ClassTwoTypeBean> getSecondTypeList() {
		return secondTypeList;
	}

	public void setSecondTypeList(List<ClassTwoTypeBean> secondTypeList) {
		this.secondTypeList = secondTypeList;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
