package com.zallarix.cn.bean;

import java.io.Serializable;

/**
 * @说明: 店铺可预定时间  companyOpt getPrepareMin 的返回
 * prepareMin is the shop's lead time in minutes; startTime and pauseTime are its hours as "HH:mm:ss".
 */
public class TimeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String state;
    public int prepareMin;
    public String startTime;
    public String pauseTime;

    public String getState() {
        return state;
    }

    public int getPrepareMin() {
        return prepareMin;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getPauseTime() {
        return pauseTime;
    }
}
