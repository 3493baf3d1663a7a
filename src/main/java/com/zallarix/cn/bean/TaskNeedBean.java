/*
 * Carries one task request: identifiers, title, content, price, poster details, status, times and
 * counters. Every field is a public String with a plain getter and setter. Numeric values such as
 * price, counts and credit therefore arrive as text and must be parsed by the caller. An unset
 * field stays null rather than zero.
 */
package com.zallarix.cn.bean;

import java.io.Serializable;

/**
 * @说明: 任务  任务需求bean
 */
public class TaskNeedBean implements Serializable {

	/**
	 * Fixed at 1L; changing it breaks deserialization of instances written earlier.
	 */
	private static final long serialVersionUID = 1L;
	public String taskID;  //任务ID
	public String taskTitle;  //任务标题
	public String taskContent; //任务具体内容
	/**
	 * Kept as text, so a price like 12.50 keeps its exact digits but must be parsed before any
	 * arithmetic.
	 */
	public String taskPrice;  //任务价格
	public String userName;  //用户名称
	public String taskType;
	public String buildTime; //发布时间

	public String taskStatus;
	public String opTime;
	public String userID;
	public String userPicImg;
	public String creditPath;
	public String mobile;
	/**
	 * Reads as a count but is a String; parse it with a null check, since an unset value is null,
	 * not 0.
	 */
	public String taskTakeCount;
	public String credit;
	/**
	 * Stored alongside taskID as a separate String; nothing keeps the two consistent.
	 */
	public String taskNo;

	public String getTaskNo() {
		return taskNo;
	}

	public void setTaskNo(String taskNo) {
		this.taskNo = taskNo;
	}

	public String getCredit() {
		return credit;
	}

	public void setCredit(String credit) {
		this.credit = credit;
	}

	public String getTaskTakeCount() {
		return taskTakeCount;
	}

	public void setTaskTakeCount(String taskTakeCount) {
		this.taskTakeCount = taskTakeCount;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCreditPath() {
		return creditPath;
	}

	public void setCreditPath(String creditPath) {
		this.creditPath = creditPath;
	}

	public String getUserPicImg() {
		return userPicImg;
	}

	public void setUserPicImg(String userPicImg) {
		this.userPicImg = userPicImg;
	}

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getOpTime() {
		return opTime;
	}

	public void setOpTime(String opTime) {
		this.opTime = opTime;
	}

	public String getTaskStatus() {
		return taskStatus;
	}

	public void setTaskStatus(String taskStatus) {
		this.taskStatus = taskStatus;
	}

	public String getBuildTime() {
		return buildTime;
	}

	public void setBuildTime(String buildTime) {
		this.buildTime = buildTime;
	}

	public String getTaskType() {
		return taskType;
	}

	public void setTaskType(String taskType) {
		this.taskType = taskType;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getTaskPrice() {
		return taskPrice;
	}
	public void setTaskPrice(String taskPrice) {
		this.taskPrice = taskPrice;
	}
	public String getTaskContent() {
		return taskContent;
	}
	public void setTaskContent(String taskContent) {
		this.taskContent = taskContent;
	}
	public String getTaskTitle() {
		return taskTitle;
	}
	public void setTaskTitle(String taskTitle) {
		this.taskTitle = taskTitle;
	}
	public String getTaskID() {
		return taskID;
	}
	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}
	/**
	 * Static accessor for the serialization constant, not a per-instance property.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
