package com.zallarix.cn.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of tasks: the reply read by CollectOfAllFragment.
 */
public class TaskNeedBeans implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<TaskNeedBean> taskList;

	public List<TaskNeedBean> getTaskList() {
		return taskList;
	}

	public void setTaskList(List<TaskNeedBean> taskList) {
		this.taskList = taskList;
	}
}
