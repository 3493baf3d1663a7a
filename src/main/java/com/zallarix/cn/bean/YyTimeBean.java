package com.zallarix.cn.bean;

import java.io.Serializable;

/**
 * A shop's open days: the answer of worktimeOpt getDetail.
 */
public class YyTimeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String state;
	/** Open on Monday … Sunday. */
	public boolean week1, week2, week3, week4, week5, week6, week7;

	public String getState() {
		return state;
	}
}
