/*
 * Serializable result of an offline payment made with the trade password: a status code with its
 * message, the trade number, the amount, the creation time and the store name, all kept as
 * strings.
 */
package com.priritor.special.models;

import java.io.Serializable;

/**
 * Result of an offline payment with the trade password; code "1" means paid.
 */
public class AntTraderPwdInfo implements Serializable {
    /**
     * Compared as a string. Per the class comment "1" means paid, so any other value, null
     * included, is not the paid code.
     */
    private String code;
    private String msg;
    private String out_trade_no;
    /**
     * The amount stays as text, so its format is whatever the server sent.
     */
    private String money;
    private String create_time;
    private String store_name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }
}
