/*
 * Serializable reply to an H5 pay order: a result code and message, the page url to load, and int
 * fields for the alipay type and the platform pay status.
 */
package com.veldania.priritor.module;

/**
 * The reply to an H5 pay order: its page url and state.
 */
public class H5PayInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * code and the two status ints default to 0 when they are never set, so 0 cannot be told apart
     * from a missing value.
     */
    private int code;
    private String msg;
    private String url;
    private int alipay_type;
    private int plat_pay_status;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getAlipay_type() { return alipay_type; }
    public void setAlipay_type(int alipay_type) { this.alipay_type = alipay_type; }
    public int getPlat_pay_status() { return plat_pay_status; }
    public void setPlat_pay_status(int plat_pay_status) { this.plat_pay_status = plat_pay_status; }
}
