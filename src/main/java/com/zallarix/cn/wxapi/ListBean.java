/*
 * Holds one list entry: its name, working hours, seven weekday flags, company id, certification
 * state and detail items, plus a preview list and flag that setChildList derives from those items.
 */
package com.zallarix.cn.wxapi;

import com.zallarix.cn.bean.TopServiceListDetailBean;

import java.util.ArrayList;
import java.util.List;

public class ListBean {
    public String name;
    public String time;//工作时间
    public boolean week1,week2,week3,week4,week5,week6,week7;//周一至周日
    public List<TopServiceListDetailBean> childListBeans = new ArrayList<>();
    public List<TopServiceListDetailBean> childTempBeans = new ArrayList<>();
    public int companyId;
    public int certificationState;
    public boolean isShow;

    public ListBean(String name, String time, boolean week1,boolean week2,boolean week3,boolean week4,boolean week5,boolean week6,boolean week7, int companyId, int certificationState, boolean isShow,List<TopServiceListDetailBean> childListBeans) {
        this.name = name;
        this.time = time;
        this.week1 = week1;
        this.week2 = week2;
        this.week3 = week3;
        this.week4 = week4;
        this.week5 = week5;
        this.week6 = week6;
        this.week7 = week7;
        this.companyId = companyId;
        this.certificationState = certificationState;
        this.isShow = isShow;
        // The argument replaces the empty default list, so setChildList works on the caller's
        // list.
        this.childListBeans  = childListBeans;
    }
    /**
     * With more than three items, the first three are appended to childTempBeans and isShow turns
     * true; for example five items give a three-item preview. Otherwise childTempBeans becomes the
     * same list object as childListBeans and isShow is false.
     */
    public void setChildList(){
        if (childListBeans.size() >3){
            childTempBeans.add(childListBeans.get(0));
            childTempBeans.add(childListBeans.get(1));
            childTempBeans.add(childListBeans.get(2));
            isShow = true;
        }else {
            isShow = false;
            childTempBeans = childListBeans;
        }
    }

}
