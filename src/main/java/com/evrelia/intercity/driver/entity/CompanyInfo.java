/*
 * Serializable company entry nested in CityInfo.getCompanyList(), holding only a name and an ID,
 * with getters and no setters.
 */
package com.evrelia.intercity.driver.entity;

import java.io.Serializable;

/**
 * 公司（属于某个城市）。JSON 名即字段名。
 */
public class CompanyInfo implements Serializable {

    private String companyName;
    private String companyId;

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyId() {
        return companyId;
    }
}
