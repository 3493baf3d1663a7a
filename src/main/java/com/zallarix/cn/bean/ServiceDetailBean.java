/*
 * Holds the detail of one service listing as a plain data carrier: pictures, prices, float totals,
 * opening times, address parts and company references, plus a flag for whether the current user
 * has collected it. Every field is public and also has a getter and setter that only read or
 * assign. The object can therefore be filled directly or through bean-style tools. Nothing checks
 * ranges, nulls or consistency between fields. It implements Serializable so whole instances can
 * be stored or passed as one unit.
 */
package com.zallarix.cn.bean;

import java.io.Serializable;

/**
 * @说明: 商品属性  服务详情
 */
public class ServiceDetailBean implements Serializable {

    /**
     * Fixed at 1L; changing it makes instances serialized under the old value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The field name starts with a capital letter. Field-based mappers use Pic1 as the key, while
     * getter-based tools see the property as pic1, so a source key must match whichever mapping
     * fills this bean.
     */
    public String Pic1;  //图片，可能有几个
    public String Pic2;
    public String Pic3;

    /**
     * Defaults to false until set, so an unfilled bean reads as not collected.
     */
    public boolean hasCollection; //是否已经收藏

    public String needTime;  //时间
    /**
     * Float totals default to 0.0f when never set, which cannot be told apart from a real zero.
     */
    public float fuwuTotle;
    public String state;
    public String jyskzPic;
    public int commodityState;
    public int certificationState;
    public String yyzzPic;
    public String addressShi;
    public float pinzhiTotle;
    public String intr;//简介 intr
    /**
     * Prices are float, so a value such as 9.9 is held as the nearest float; round it when showing
     * it.
     */
    public float nowPrice;//现价 price
    public int commodityId;
    public String telphone;//客服电话 mobile
    public String startTime;
    public String pauseTime;
    public float zunshiTotle;
    public float oldPrice;
    public int num;
    public String companyAddress;
    /**
     * Held as int here but as a String in the store detail bean, so copying between the two needs
     * an explicit conversion.
     */
    public int companyId;
    public int judgmentNum;

    public String getJyskzPic() {
        return jyskzPic;
    }

    public void setJyskzPic(String jyskzPic) {
        this.jyskzPic = jyskzPic;
    }

    public int getCommodityState() {
        return commodityState;
    }

    public void setCommodityState(int commodityState) {
        this.commodityState = commodityState;
    }

    public int getCertificationState() {
        return certificationState;
    }

    public void setCertificationState(int certificationState) {
        this.certificationState = certificationState;
    }

    public String getYyzzPic() {
        return yyzzPic;
    }

    public void setYyzzPic(String yyzzPic) {
        this.yyzzPic = yyzzPic;
    }

    /**
     * Together with addressShi these hold the address in separate parts, independent of the
     * free-text companyAddress; nothing keeps them in step.
     */
    public String addressSheng;
    public String addressXian;

    public String getAddressSheng() {
        return addressSheng;
    }

    public void setAddressSheng(String addressSheng) {
        this.addressSheng = addressSheng;
    }

    public String getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(String pauseTime) {
        this.pauseTime = pauseTime;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public float getOldPrice() {
        return oldPrice;
    }

    public void setOldPrice(float oldPrice) {
        this.oldPrice = oldPrice;
    }

    public int getJudgmentNum() {
        return judgmentNum;
    }

    public void setJudgmentNum(int judgmentNum) {
        this.judgmentNum = judgmentNum;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getAddressShi() {
        return addressShi;
    }

    public void setAddressShi(String addressShi) {
        this.addressShi = addressShi;
    }

    public float getPinzhiTotle() {
        return pinzhiTotle;
    }

    public void setPinzhiTotle(float pinzhiTotle) {
        this.pinzhiTotle = pinzhiTotle;
    }

    public String getIntr() {
        return intr;
    }

    public void setIntr(String intr) {
        this.intr = intr;
    }

    public float getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(float nowPrice) {
        this.nowPrice = nowPrice;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getPic1() {
        return Pic1;
    }

    /**
     * Assigns without this. because the parameter pic1 differs in case from the field Pic1. A
     * parameter renamed to Pic1 would shadow the field, and the assignment would then change
     * nothing.
     */
    public void setPic1(String pic1) {
        Pic1 = pic1;
    }

    public String getPic2() {
        return Pic2;
    }

    public void setPic2(String pic2) {
        Pic2 = pic2;
    }

    public String getPic3() {
        return Pic3;
    }

    public void setPic3(String pic3) {
        Pic3 = pic3;
    }

    /**
     * Uses the is prefix for a boolean, so bean tools expose this as the property hasCollection.
     */
    public boolean isHasCollection() {
        return hasCollection;
    }

    public void setHasCollection(boolean hasCollection) {
        this.hasCollection = hasCollection;
    }

    public String getNeedTime() {
        return needTime;
    }

    public void setNeedTime(String needTime) {
        this.needTime = needTime;
    }

    public float getFuwuTotle() {
        return fuwuTotle;
    }

    public void setFuwuTotle(float fuwuTotle) {
        this.fuwuTotle = fuwuTotle;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getAddressXian() {
        return addressXian;
    }

    public void setAddressXian(String addressXian) {
        this.addressXian = addressXian;
    }

    public int getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(int commodityId) {
        this.commodityId = commodityId;
    }

    public float getZunshiTotle() {
        return zunshiTotle;
    }

    public void setZunshiTotle(float zunshiTotle) {
        this.zunshiTotle = zunshiTotle;
    }

    /**
     * Static accessor for the serialization constant; it carries no per-object data.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}
