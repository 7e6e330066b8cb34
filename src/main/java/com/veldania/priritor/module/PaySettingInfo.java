package com.veldania.priritor.module;

/**
 * The pay settings of an order: pay type, coin and balances.
 */
public class PaySettingInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String paytype;
    private String pfappname;
    private String make_channel;
    private String coin_name;
    private String ben_b;
    private String ben_b_ex;
    private String ben_balance;
    private String lmb;
    private String lmb_ex;
    private String lmb_balance;

    public String getPaytype() { return paytype; }
    public void setPaytype(String paytype) { this.paytype = paytype; }
    public String getPfappname() { return pfappname; }
    public void setPfappname(String pfappname) { this.pfappname = pfappname; }
    public String getMake_channel() { return make_channel; }
    public void setMake_channel(String make_channel) { this.make_channel = make_channel; }
    public String getCoin_name() { return coin_name; }
    public void setCoin_name(String coin_name) { this.coin_name = coin_name; }
    public String getBen_b() { return ben_b; }
    public void setBen_b(String ben_b) { this.ben_b = ben_b; }
    public String getBen_b_ex() { return ben_b_ex; }
    public void setBen_b_ex(String ben_b_ex) { this.ben_b_ex = ben_b_ex; }
    public String getBen_balance() { return ben_balance; }
    public void setBen_balance(String ben_balance) { this.ben_balance = ben_balance; }
    public String getLmb() { return lmb; }
    public void setLmb(String lmb) { this.lmb = lmb; }
    public String getLmb_ex() { return lmb_ex; }
    public void setLmb_ex(String lmb_ex) { this.lmb_ex = lmb_ex; }
    public String getLmb_balance() { return lmb_balance; }
    public void setLmb_balance(String lmb_balance) { this.lmb_balance = lmb_balance; }
}
