/*
 * Serializable order shared by the one-way and carpool flows, read by Gson and also stored through
 * Hawk and Bundles. Most values are raw JSON strings, so state, head count and price need string
 * comparison or parsing. Setters exist only for fields that code may rewrite, such as state, time,
 * addresses, coordinates, people, price and passenger details. IDs, payment fields and the rating
 * are getter-only.
 */
package com.evrelia.intercity.driver.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 订单（单程订单与市内拼车订单共用）。Gson 按 @SerializedName 读写，Hawk 与 Bundle 也保存它。
 */
public class OrderInfo implements Serializable {

    /** 订单ID（抢单、评价用；"-1" 表示只刷新接单计数） */
    @SerializedName("BusinessId")
    private String businessId;
    /** 订单号（开始/结束/取消行程、支付用） */
    @SerializedName("BusinessNo")
    private String businessNo;
    /** 订单金额 */
    @SerializedName("BusinessPrice")
    private String businessPrice;
    /** 状态：拼车 0 待上车 / 1 已上车 / 2 已完成；单程 2 已接单 / 5 已上车；3 乘客取消，4 司机取消，6 已完成可评价 */
    @SerializedName("BusinessState")
    private String businessState;
    /** 用车时间 yyyy-MM-dd HH:mm:ss */
    @SerializedName("CallTime")
    private String callTime;
    /** 司机评分，空或小数字符串 */
    @SerializedName("DriverAssess")
    private String driverAssess;
    @SerializedName("DriverRemark")
    private String driverRemark;
    @SerializedName("FromAddress")
    private String fromAddress;
    /** 上车点纬度（WGS-84） */
    @SerializedName("FromLat")
    private String fromLat;
    /** 上车点经度（WGS-84） */
    @SerializedName("FromLon")
    private String fromLon;
    @SerializedName("ToAddress")
    private String toAddress;
    /** 下车点纬度 */
    @SerializedName("ToLat")
    private String toLat;
    /** 下车点经度 */
    @SerializedName("ToLon")
    private String toLon;
    /** 是否包车（JSON 布尔值） */
    @SerializedName("IsCharter")
    private boolean isCharter;
    @SerializedName("PayMode")
    private String payMode;
    @SerializedName("PayModeName")
    private String payModeName;
    @SerializedName("PayState")
    private String payState;
    @SerializedName("PayStateName")
    private String payStateName;
    /** 乘车人数（十进制整数字符串） */
    @SerializedName("People")
    private String people;
    /** 车费，可为 "待定" */
    @SerializedName("Price")
    private String price;
    @SerializedName("UserImage")
    private String userImage;
    @SerializedName("UserName")
    private String userName;
    @SerializedName("UserPhone")
    private String userPhone;

    public String getBusinessId() {
        return businessId;
    }

    /**
     * Code may reuse an instance as a counter-refresh signal by setting "-1" here instead of a
     * real ID.
     */
    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessNo() {
        return businessNo;
    }

    public String getBusinessPrice() {
        return businessPrice;
    }

    /**
     * The same code means different things per flow: "2" is completed for a carpool order but
     * accepted for a one-way order. Interpret it only after knowing which flow the order came
     * from.
     */
    public String getBusinessState() {
        return businessState;
    }

    public void setBusinessState(String businessState) {
        this.businessState = businessState;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public String getDriverAssess() {
        return driverAssess;
    }

    public String getDriverRemark() {
        return driverRemark;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getFromLat() {
        return fromLat;
    }

    /**
     * Keep WGS-84 values here. A coordinate in another datum looks the same once stored as a plain
     * string.
     */
    public void setFromLat(String fromLat) {
        this.fromLat = fromLat;
    }

    public String getFromLon() {
        return fromLon;
    }

    public void setFromLon(String fromLon) {
        this.fromLon = fromLon;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getToLat() {
        return toLat;
    }

    public void setToLat(String toLat) {
        this.toLat = toLat;
    }

    public String getToLon() {
        return toLon;
    }

    public void setToLon(String toLon) {
        this.toLon = toLon;
    }

    /**
     * Unlike the other fields this is a JSON boolean. A missing key leaves the primitive at false.
     */
    public boolean getIsCharter() {
        return isCharter;
    }

    public String getPayMode() {
        return payMode;
    }

    public String getPayModeName() {
        return payModeName;
    }

    public String getPayState() {
        return payState;
    }

    public String getPayStateName() {
        return payStateName;
    }

    /**
     * Integer.parseInt on this throws NumberFormatException for null or non-numeric text.
     */
    public String getPeople() {
        return people;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    /**
     * May hold the literal "待定" instead of a number, so check for it before parsing; new
     * BigDecimal(getPrice()) would throw on that text.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /** 乘客头像地址；空串读作 null（Picasso 拒绝空路径，null 时显示占位图） */
    public String getUserImage() {
        // Example: null and "" both return null, while " " (a single space) is returned unchanged,
        // because only the exact empty string is mapped.
        return userImage == null || userImage.isEmpty() ? null : userImage;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
