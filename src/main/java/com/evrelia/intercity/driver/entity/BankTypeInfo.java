/*
 * Small holder for a single bank type string, which is set at construction and can be replaced
 * later.
 */
package com.evrelia.intercity.driver.entity;

public class BankTypeInfo {

    /*
      银行卡
     */
    private String BankType;

    public BankTypeInfo(String bankType) {
        BankType = bankType;
    }

    public String getBankType() {
        return BankType;
    }

    public void setBankType(String bankType) {
        BankType = bankType;
    }
}
