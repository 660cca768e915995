/*
 * Serializable holder for three money amounts that Gson fills from JSON. Being Serializable lets
 * it travel inside an Intent or Bundle.
 */
package com.evrelia.intercity.driver.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DepositInfo implements Serializable {

    /**
     * Each JSON key is the same as its field name. The annotations keep the mapping fixed even if
     * a field is renamed. Amounts stay as strings, exactly as received.
     */
    @SerializedName("totalmoney")
    private String totalmoney;
    @SerializedName("lastmoney")
    private String lastmoney;
    @SerializedName("gomoney")
    private String gomoney;

    public String getTotalmoney() {
        return totalmoney;
    }

    public void setTotalmoney(String totalmoney) {
        this.totalmoney = totalmoney;
    }

    public String getLastmoney() {
        return lastmoney;
    }

    public void setLastmoney(String lastmoney) {
        this.lastmoney = lastmoney;
    }

    public String getGomoney() {
        return gomoney;
    }

    public void setGomoney(String gomoney) {
        this.gomoney = gomoney;
    }
}
