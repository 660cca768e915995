/*
 * One gas station entry in which distance, price and queue length all arrive as strings. Sorting
 * or arithmetic needs explicit parsing, and a key missing from the JSON leaves its field null.
 */
package com.evrelia.intercity.driver.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 加气站（/Gas/GasStationList 的一项）。Gson 按 @SerializedName 读取。
 */
public class GasStationInfo {
    /** 加气站编号，排队时作 Gid 发送 */
    @SerializedName("GID")
    private String gid;
    @SerializedName("GasName")
    private String gasName;
    @SerializedName("Address")
    private String address;
    /** 与请求位置的距离（公里） */
    @SerializedName("Distance")
    private String distance;
    /** 每方单价（元） */
    @SerializedName("Price")
    private String price;
    /** 正在排队的车数 */
    @SerializedName("Queue")
    private String queue;

    public String getGid() {
        return gid;
    }

    public String getGasName() {
        return gasName;
    }

    public String getAddress() {
        return address;
    }

    public String getDistance() {
        return distance;
    }

    public String getPrice() {
        return price;
    }

    /**
     * A string count: parse it before comparing, since as text "10" sorts before "9".
     */
    public String getQueue() {
        return queue;
    }
}
