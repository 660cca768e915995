/*
 * Serializable city entry from the registration city list, carrying its ID, name, plate prefix and
 * nested companies. It has getters only, so its fields are filled by deserialization rather than
 * by code.
 */
package com.evrelia.intercity.driver.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 城市（注册时选择），带该城市的公司列表。JSON 名即字段名。
 */
public class CityInfo implements Serializable {

    private String cityName;
    private String cityId;
    /** 车牌前缀，如 "川A" */
    private String cNameHead;
    /**
     * No empty default is assigned, so this stays null when the JSON has no companyList.
     */
    private List<CompanyInfo> companyList;

    public String getCityName() {
        return cityName;
    }

    public String getCityId() {
        return cityId;
    }

    public String getcNameHead() {
        return cNameHead;
    }

    public List<CompanyInfo> getCompanyList() {
        return companyList;
    }
}
