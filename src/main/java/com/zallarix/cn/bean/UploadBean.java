/*
 * Holds an upload result as three Strings, all null until set. Unlike the other beans, it does not
 * implement Serializable.
 */
package com.zallarix.cn.bean;

/**
 * @说明: 任务  上传相册bean
 */
public class UploadBean {
	
	
	private String file1;
	private String state;
	private String userPic;
	
	public String getFile1() {
		return file1;
	}
	public void setFile1(String file1) {
		this.file1 = file1;
	}
	public String getUserPic() {
		return userPic;
	}
	public void setUserPic(String userPic) {
		this.userPic = userPic;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}


	
}
