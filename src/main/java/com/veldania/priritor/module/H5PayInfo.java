package com.veldania.priritor.module;

/**
 * The reply to an H5 pay order: its page url and state.
 */
public class H5PayInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String code;
    private String msg;
    private String url;
    private String alipay_type;
    private String plat_pay_status;

    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getAlipay_type() { return alipay_type; }
    public void setAlipay_type(String alipay_type) { this.alipay_type = alipay_type; }
    public String getPlat_pay_status() { return plat_pay_status; }
    public void setPlat_pay_status(String plat_pay_status) { this.plat_pay_status = plat_pay_status; }
}
