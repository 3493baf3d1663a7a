/*
 * Serializable record for one advertisement: id, name, picture, content, publish time and link
 * address, each held as a public field with matching getter and setter.
 */
package com.zallarix.cn.bean;

import java.io.Serializable;

public class AdBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Fields are public, so direct access and the accessors read and write the same storage.
	 */
	public int advertId;
	public String advName;
	public String advPic;
	public String advContent;
	public String pubTime;
	public String linkAddress;
	public int getAdvertId() {
		return advertId;
	}
	public void setAdvertId(int advertId) {
		this.advertId = advertId;
	}
	public String getAdvName() {
		return advName;
	}
	public void setAdvName(String advName) {
		this.advName = advName;
	}
	public String getAdvPic() {
		return advPic;
	}
	public void setAdvPic(String advPic) {
		this.advPic = advPic;
	}
	public String getAdvContent() {
		return advContent;
	}
	public void setAdvContent(String advContent) {
		this.advContent = advContent;
	}
	public String getPubTime() {
		return pubTime;
	}
	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}
	public String getLinkAddress() {
		return linkAddress;
	}
	public void setLinkAddress(String linkAddress) {
		this.linkAddress = linkAddress;
	}
	/**
	 * Returns the fixed serialization version 1L, which must stay unchanged for stored or sent
	 * instances to deserialize.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	
}
