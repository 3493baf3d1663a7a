/*
 * Holds a title and an image URL; the constructor takes the URL first.
 */
package com.zallarix.cn.wxapi;

public class ChildListBean {
    public String title;
    public String imgUrl;


    public ChildListBean(String imgUrl,String title) {
        this.imgUrl = imgUrl;
        this.title = title;
    }
}
