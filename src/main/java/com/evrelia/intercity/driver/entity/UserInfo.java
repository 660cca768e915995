/*
 * Driver profile that Gson builds from JSON. The @SerializedName keys mix upper case, lower case
 * and camel case, and they must match the server's keys exactly, or the field stays at its default
 * value. Apart from getHeadUrl, every accessor just reads or writes its field.
 */
package com.evrelia.intercity.driver.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UserInfo {

    /**
     * Mapped from the "URL" key; getHeadUrl hides an empty or null value.
     */
    @SerializedName("URL")
    private String headUrl;
    @SerializedName("Vname")
    private String vName;
    @SerializedName("Company")
    private String company;
    @SerializedName("cartype")
    private String carType;
    @SerializedName("Name")
    private String name;
    /**
     * An int field, so a missing "Suid" key leaves it at 0 instead of null.
     */
    @SerializedName("Suid")
    private int suid;
    @SerializedName("Remark")
    private String remark;
    @SerializedName("UserState")
    private String userState;
    @SerializedName("Phone")
    private String phone;
    @SerializedName("Ver")
    private String ver;
    @SerializedName("VerState")
    private String verState;
    @SerializedName("MQTT")
    private String mqtt;
    @SerializedName("AGE")
    private String age;
    @SerializedName("DAGE")
    private String dAge;
    @SerializedName("Line")
    private String line;
    @SerializedName("Points")
    private String points;
    @SerializedName("DriverId")
    private String driverId;
    /**
     * An int, unlike most fields here, so a missing "Iscity" key reads as 0.
     */
    @SerializedName("Iscity")
    private int isCity;
    @SerializedName("merid")
    private String merId;
    @SerializedName("aliid")
    private String aliPayId;
    @SerializedName("Accountid")
    private String accountid;

    @SerializedName("certificate")
    private String certificate;
    @SerializedName("RNAME")
    private String rname;
   /**
    * Key "IDCARD" is all upper case, like the "RNAME", "BPHONE", "BANK" and "SEX" keys around it.
    */
   @SerializedName("IDCARD")
    private String idCard;
    @SerializedName("BPHONE")
    private String bPhone;
    @SerializedName("BANK")
    private String bank;
    @SerializedName("SEX")
    private String gender;
    @SerializedName("OLDVNAME")
    private String oldVname;
    @SerializedName("VNAMESTATUS")
    private String vnameStatus;
    @SerializedName("NEWVNAME")
    private String newVname;
    @SerializedName("payurl")
    private String payUrl;


    /**
     * Returns the string "noUrl" when the stored value is null or empty. The field itself keeps
     * the raw value; for example, after setHeadUrl("") the getter still returns "noUrl".
     */
    public String getHeadUrl() {
        return TextUtils.isEmpty(headUrl) ? "noUrl" : headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getAge() {
        return age;
    }

    /**
     * Getter and setter keep the field's lower-case d prefix, so for example getdAge, not getDAge.
     */
    public String getdAge() {
        return dAge;
    }

    public void setdAge(String dAge) {
        this.dAge = dAge;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSuid() {
        return suid;
    }

    public void setSuid(int suid) {
        this.suid = suid;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getVerState() {
        return verState;
    }

    public void setVerState(String verState) {
        this.verState = verState;
    }

    public String getMqtt() {
        return mqtt;
    }

    public void setMqtt(String mqtt) {
        this.mqtt = mqtt;
    }

    /**
     * Returns the current Vname key; oldVname, newVname and vnameStatus below hold separate values
     * from their own keys.
     */
    public String getvName() {
        return vName;
    }

    public void setvName(String prmVName) {
        this.vName = prmVName;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String prmCompany) {
        this.company = prmCompany;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String prmCarType) {
        this.carType = prmCarType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String prmRemark) {
        this.remark = prmRemark;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String pLine) {
        this.line = pLine;
    }

    /**
     * Holds whatever integer the server sends; this class gives no meaning to the values.
     */
    public int getIsCity() {
        return isCity;
    }

    public void setIsCity(int pIsCity) {
        this.isCity = pIsCity;
    }

    public String getMerId() {
        return merId;
    }

    public void setMerId(String pMerId) {
        this.merId = pMerId;
    }

    public String getAliPayId() {
        return aliPayId;
    }

    public void setAliPayId(String pAliPayId) {
        this.aliPayId = pAliPayId;
    }

    public String getAccountid() {
        return accountid;
    }

    public void setAccountid(String accountid) {
        this.accountid = accountid;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String pCertificate) {
        this.certificate = pCertificate;
    }

    public String getRname() {
        return rname;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getbPhone() {
        return bPhone;
    }

    public void setbPhone(String bPhone) {
        this.bPhone = bPhone;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getOldVname() {
        return oldVname;
    }

    public void setOldVname(String oldVname) {
        this.oldVname = oldVname;
    }

    public String getVnameStatus() {
        return vnameStatus;
    }

    public void setVnameStatus(String vnameStatus) {
        this.vnameStatus = vnameStatus;
    }

    public String getNewVname() {
        return newVname;
    }

    public void setNewVname(String newVname) {
        this.newVname = newVname;
    }

    /**
     * Mapped from the lower-case "payurl" key. Unlike getHeadUrl, this getter returns null when
     * the key is missing.
     */
    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }
}
