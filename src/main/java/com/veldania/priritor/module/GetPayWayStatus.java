/*
 * Serializable reply telling which pay ways an org has switched on: an int code, the coin's name
 * and logo, and two status values, ratestatus and stbstatus, both kept as strings.
 */
package com.veldania.priritor.module;

/**
 * Which pay ways an org has on: the coin and its rate.
 */
public class GetPayWayStatus implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private int code;
    private String coinname;
    private String coinlogo;
    /**
     * These statuses are strings, not booleans, so callers compare their text rather than test
     * them as flags.
     */
    private String ratestatus;
    private String stbstatus;

    public int getCode() { return code; }
    public void setCode(int code) { this.code = code; }
    public String getCoinname() { return coinname; }
    public void setCoinname(String coinname) { this.coinname = coinname; }
    public String getCoinlogo() { return coinlogo; }
    public void setCoinlogo(String coinlogo) { this.coinlogo = coinlogo; }
    public String getRatestatus() { return ratestatus; }
    public void setRatestatus(String ratestatus) { this.ratestatus = ratestatus; }
    public String getStbstatus() { return stbstatus; }
    public void setStbstatus(String stbstatus) { this.stbstatus = stbstatus; }
}
