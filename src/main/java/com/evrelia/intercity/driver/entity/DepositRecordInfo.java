/*
 * One type reused for two different responses, so an instance only has the fields of the response
 * it came from; the rest stay null.
 */
package com.evrelia.intercity.driver.entity;

/**
 * 提现记录（/DriverTakenInfo：createtime、money），也用作银行名（/GetBank：bankname）。JSON 名即字段名。
 */
public class DepositRecordInfo {

    private String bankname;
    private String createtime;
    private String money;

    public String getBankname() {
        return bankname;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getMoney() {
        return money;
    }
}
