/*
 * Serializable gas refuelling order in which every field is a string, including amounts, volumes
 * and status codes. Callers must therefore parse numbers themselves and compare statuses as
 * strings. A key missing from the JSON leaves its field null.
 */
package com.evrelia.intercity.driver.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 加气订单。Gson 按 @SerializedName 读写。
 */
public class GasOrderInfo implements Serializable {

    /** 加气单号 */
    @SerializedName("ListID")
    private String listID;
    /** 加气站名 */
    @SerializedName("GasName")
    private String gasName;
    /** 下单时间 */
    @SerializedName("GasTime")
    private String gasTime;
    /** 加气状态，"4" 为已加气 */
    @SerializedName("GasStatus")
    private String gasStatus;
    @SerializedName("GasStatusName")
    private String gasStatusName;
    /** 加气量（方） */
    @SerializedName("GasNumber")
    private String gasNumber;
    /** 加气金额（元） */
    @SerializedName("GasMoney")
    private String gasMoney;
    /** 应付金额（元，可低于加气金额） */
    @SerializedName("PayMoney")
    private String payMoney;
    /** 支付状态："1" 已支付，"0" 未支付 */
    @SerializedName("PayStatus")
    private String payStatus;
    @SerializedName("PayTime")
    private String payTime;
    @SerializedName("PayModeName")
    private String payModeName;

    public String getListID() {
        return listID;
    }

    public String getGasName() {
        return gasName;
    }

    public String getGasTime() {
        return gasTime;
    }

    /**
     * Compare by string, e.g. "4".equals(getGasStatus()), which also avoids a NullPointerException
     * when the field is null.
     */
    public String getGasStatus() {
        return gasStatus;
    }

    public String getGasStatusName() {
        return gasStatusName;
    }

    public String getGasNumber() {
        return gasNumber;
    }

    public String getGasMoney() {
        return gasMoney;
    }

    /**
     * The cost of the gas order is split across two amount fields here, the gas amount and the
     * amount payable; display code must choose which one to show.
     */
    public String getPayMoney() {
        return payMoney;
    }

    /**
     * A string code, not a boolean: test it with "1".equals(getPayStatus()).
     */
    public String getPayStatus() {
        return payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayModeName() {
        return payModeName;
    }
}
