/*
 * Holds an order's pay settings as a plain serializable bean: four strings (paytype, pfappname,
 * make_channel, coin_name) and six float amounts, each read and written through a matching get/set
 * pair with no checks or derived values.
 */
package com.veldania.priritor.module;

/**
 * The pay settings of an order: pay type, coin and balances.
 */
public class PaySettingInfo implements java.io.Serializable {

    /**
     * A fixed serial version stops Java serialization from computing one from the class shape, so
     * a stream written before a field was added still reads back, with the new field at its
     * default value.
     */
    private static final long serialVersionUID = 1L;

    private String paytype;
    private String pfappname;
    private String make_channel;
    private String coin_name;
    /**
     * The amounts are primitive floats, so one never set reads as 0.0, and a missing amount cannot
     * be told apart from a real zero.
     */
    private float ben_b;
    private float ben_b_ex;
    private float ben_balance;
    private float lmb;
    private float lmb_ex;
    private float lmb_balance;

    public String getPaytype() { return paytype; }
    public void setPaytype(String paytype) { this.paytype = paytype; }
    public String getPfappname() { return pfappname; }
    public void setPfappname(String pfappname) { this.pfappname = pfappname; }
    public String getMake_channel() { return make_channel; }
    public void setMake_channel(String make_channel) { this.make_channel = make_channel; }
    public String getCoin_name() { return coin_name; }
    public void setCoin_name(String coin_name) { this.coin_name = coin_name; }
    public float getBen_b() { return ben_b; }
    public void setBen_b(float ben_b) { this.ben_b = ben_b; }
    public float getBen_b_ex() { return ben_b_ex; }
    public void setBen_b_ex(float ben_b_ex) { this.ben_b_ex = ben_b_ex; }
    public float getBen_balance() { return ben_balance; }
    public void setBen_balance(float ben_balance) { this.ben_balance = ben_balance; }
    public float getLmb() { return lmb; }
    public void setLmb(float lmb) { this.lmb = lmb; }
    public float getLmb_ex() { return lmb_ex; }
    public void setLmb_ex(float lmb_ex) { this.lmb_ex = lmb_ex; }
    public float getLmb_balance() { return lmb_balance; }
    public void setLmb_balance(float lmb_balance) { this.lmb_balance = lmb_balance; }
}
