/*
 * One editable item, marked by an integer type code and carrying one of three payloads: a string,
 * a CityInfo or a list of CompanyInfo. The constructor used decides which payload is set, and the
 * other two stay null. Readers should check getType() before picking a getter.
 */
package com.evrelia.intercity.driver.entity;

import java.util.List;

public class EditInfo {

    /**
     * Type codes run from 1 to 18 with no repeats, so a switch on getType() can tell every kind
     * apart. Adding a new code needs a value that is not yet used.
     */
    public static final int TYPE_NAME = 1;
    public static final int TYPE_PHONE = 2;
    public static final int TYPE_COMPANY = 3;
    public static final int TYPE_CARTYPE = 4;
    public static final int TYPE_ACCOUNTID = 5;
    public static final int TYPE_TAKENMONEY = 6;
    public static final int TYPE_BANKTYPE = 7;
    public static final int TYPE_BANKNAME = 8;
    public static final int TYPE_GENDER = 9;
    public static final int TYPE_AGE = 10;
    public static final int TYPE_DRIVING_YEARS = 11;
    public static final int TYPE_VNAME = 12;
    public static final int TYPE_GET_CITY = 13;
    public static final int TYPE_GET_COMPANY_NAME = 14;
    public static final int TYPE_GET_COMPANY_ID = 15;
    public static final int TYPE_GET_CITY_NAME = 16;
    public static final int TYPE_GET_CITY_ID = 17;
    public static final int TYPE_GET_CITY_HEAD = 18;
    /**
     * Filled only by the CityInfo constructor or setCityInfo; otherwise null.
     */
    private CityInfo mCityInfo;// 城市
    private List<CompanyInfo> mCompanyInfos;// 公司

    private int type;

    /**
     * Static accessor for the account id code; it returns 5.
     */
    public static int getTypeAccountid() {
        return TYPE_ACCOUNTID;
    }

    private String value;


    /**
     * Used for plain text items; the city and company fields stay null.
     */
    public EditInfo(int type, String value) {
        this.type = type;
        this.value = value;
    }

    public EditInfo(int type, CityInfo cityInfo) {
        this.type = type;
        mCityInfo = cityInfo;
    }

    /**
     * The list is stored by reference, so later changes the caller makes to it also show up here.
     */
    public EditInfo(int type, List<CompanyInfo> companyInfos) {
        this.type = type;
        mCompanyInfos = companyInfos;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public CityInfo getCityInfo() {
        return mCityInfo;
    }

    public void setCityInfo(CityInfo cityInfo) {
        mCityInfo = cityInfo;
    }

    public List<CompanyInfo> getCompanyInfos() {
        return mCompanyInfos;
    }

    public void setCompanyInfos(List<CompanyInfo> companyInfos) {
        mCompanyInfos = companyInfos;
    }
}
