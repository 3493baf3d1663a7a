/*
 * Holds one store's detail for display or transfer: name, contact numbers, picture references,
 * opening times, a three-part address, float scores and integer counts. Fields are public, and
 * each also has a getter and setter that only read or assign, with no validation. Like the service
 * detail bean it is Serializable, but several facts the two share use different names or types
 * here.
 */
package com.zallarix.cn.bean;

import java.io.Serializable;

/**
 * @说明: 店铺  店铺详情bean
 */
public class StoreDetaildBean implements Serializable{

    /**
     * Fixed at 1L; changing it breaks deserialization of instances written under the old value.
     */
    private static final long serialVersionUID = 1L;
    /**
     * A String here but an int in the service detail bean. Moving it across needs parsing, and a
     * null or non-numeric value fails at that conversion.
     */
    public String companyId;
    public String companyName;
    public String mobile;
    public String jyskzPic;
    public String yyzzPic;
    public String companyAddress;
    public String telphone;
    /**
     * Opening times are kept as plain text in whatever format the source sends; nothing parses or
     * compares them.
     */
    public String startTime;
    public String pauseTime;
    public String companyPic;
    public String state;
    public String addressSheng;
    public String addressShi;
    public String addressXian;
    /**
     * These three floats lack the Totle suffix used for the matching service fields, so copying
     * between the beans by name will not carry them across.
     */
    public float pinzhi;
    public float fuwu;
    public float zunshi;
    /**
     * Primitive ints default to 0 when never set, so 0 also stands for a missing value in this and
     * the counts below.
     */
    public int qisongfei;
    public int num;
    public int judgmentNum;
    public int commodityCount;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getJyskzPic() {
        return jyskzPic;
    }

    public void setJyskzPic(String jyskzPic) {
        this.jyskzPic = jyskzPic;
    }

    public String getYyzzPic() {
        return yyzzPic;
    }

    public void setYyzzPic(String yyzzPic) {
        this.yyzzPic = yyzzPic;
    }

    public String getPauseTime() {
        return pauseTime;
    }

    public void setPauseTime(String pauseTime) {
        this.pauseTime = pauseTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getQisongfei() {
        return qisongfei;
    }

    public void setQisongfei(int qisongfei) {
        this.qisongfei = qisongfei;
    }

    public int getJudgmentNum() {
        return judgmentNum;
    }

    public void setJudgmentNum(int judgmentNum) {
        this.judgmentNum = judgmentNum;
    }

    public float getPinzhi() {
        return pinzhi;
    }

    public void setPinzhi(float pinzhi) {
        this.pinzhi = pinzhi;
    }

    public float getFuwu() {
        return fuwu;
    }

    public void setFuwu(float fuwu) {
        this.fuwu = fuwu;
    }

    public float getZunshi() {
        return zunshi;
    }

    public void setZunshi(float zunshi) {
        this.zunshi = zunshi;
    }

    public String getAddressSheng() {
        return addressSheng;
    }

    public void setAddressSheng(String addressSheng) {
        this.addressSheng = addressSheng;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public int getCommodityCount() {
        return commodityCount;
    }

    public void setCommodityCount(int commodityCount) {
        this.commodityCount = commodityCount;
    }

    public String getAddressShi() {
        return addressShi;
    }

    public void setAddressShi(String addressShi) {
        this.addressShi = addressShi;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getAddressXian() {
        return addressXian;
    }

    public void setAddressXian(String addressXian) {
        this.addressXian = addressXian;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getCompanyPic() {
        return companyPic;
    }

    public void setCompanyPic(String companyPic) {
        this.companyPic = companyPic;
    }

    /**
     * Static accessor for the serialization constant, not a per-instance property.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
