package com.zensarix.sdk.im.db.module;

import java.io.Serializable;

/** Data of a bank service message: amount, bank, time, state and the page to open. */
public class IntentData implements Serializable {

    private String amount;
    private String bank;
    private String time;
    private String state;
    private String url;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
