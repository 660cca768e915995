/*
 * Holds one update entry filled by Gson, where each @SerializedName maps the server's capitalized
 * key to a private field; a field stays null when its key is absent from the reply.
 */
package com.evrelia.library.entity;

import com.google.gson.annotations.SerializedName;

/** 版本更新信息，/Driver/AppUpdate 返回的条目 */
public class UpdateInfo {
    /** 最新版本名 */
    @SerializedName("VersionName")
    private String versionName;
    /** 更新说明 */
    @SerializedName("Remark")
    private String remark;
    /** 下载地址 */
    @SerializedName("DownUrl")
    private String downUrl;
    /** 是否开放注册，"1" 为开放 */
    @SerializedName("CanRegister")
    private String canRegister;
    /** 是否开放加油，"1" 为开放 */
    @SerializedName("AddGas")
    private String addGas;

    public String getVersionName() {
        return versionName;
    }

    public String getRemark() {
        return remark;
    }

    public String getDownUrl() {
        return downUrl;
    }

    /**
     * The flag is kept as the raw string rather than a boolean, so a missing key reads as null
     * instead of false.
     */
    public String getCanRegister() {
        return canRegister;
    }

    public String getAddGas() {
        return addGas;
    }
}
