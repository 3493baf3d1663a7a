/*
 * Serializable second-level category with the same id, typeName and companyNum fields as its
 * ClassOneTypeBean parent but no nested list.
 */
package com.zallarix.cn.bean;

import java.io.Serializable;

public class ClassTwoTypeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String hangyeTypeId;
	public String typeName;
	/**
	 * Held as a String, so any arithmetic on it needs parsing by the caller.
	 */
	public String companyNum;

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

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
