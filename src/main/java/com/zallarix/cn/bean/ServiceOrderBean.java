package com.zallarix.cn.bean;

import java.io.Serializable;

/**
 * @说明: 下单时的一行商品  Gson writes it into orderOpt add's orderDetailList, so its fields are the JSON keys.
 */
public class ServiceOrderBean implements Serializable {

    private static final long serialVersionUID = 1L;

    public String commodityId;
    public String num;
    public String price;

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
