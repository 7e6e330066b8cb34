/*
 * Serializable form of the JSON a web page passes when it asks the app to act. category names the
 * request, and isMallPay, isContinuePay and isReturnMall compare it with fixed strings, constant
 * first, so a null category makes all three return false instead of throwing. Some values are
 * private with getters and setters, seven are read-only through name() accessors, and four are
 * public fields read and written directly.
 */
package com.veldania.priritor.module;

/**
 * What a web page asks the app to do, as the JSON it passes on a click: its category and the values that go with it.
 */
public class JSClick implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The seven values from title to description have getters only, with no setters in this class.
     */
    private String title;
    private String keyword;
    /**
     * srpId and srp_id are two separate fields: srpId() reads one and getSrp_id reads the other,
     * and nothing here copies one into the other.
     */
    private String srpId;
    private String md5;
    private String url;
    private String image;
    private String description;
    /** Where the mall returns after paying. */
    public String redirecturl;
    /** The tap opens a community's index. */
    public boolean isIndexJump;
    /** The tap opens an interest group. */
    public boolean isInterestGroup;
    /**
     * One of the four public fields, read and written without accessors.
     */
    public String projectId;
    private String category;
    private String id;
    private String srp_id;
    private String interest_id;
    private String interest_name;
    private String region;
    private String sname;
    private String type;
    private String csessionid;
    private String nc_token;
    private String sig;
    private String status;
    private String callback;
    private String dlat;
    private String dlng;
    private String dname;

    /**
     * Matched as exact, case-sensitive text: "mallPay" makes isMallPay true, while "mallpay"
     * matches none of the three tests.
     */
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getSrp_id() { return srp_id; }
    public void setSrp_id(String srp_id) { this.srp_id = srp_id; }
    public String getInterest_id() { return interest_id; }
    public void setInterest_id(String interest_id) { this.interest_id = interest_id; }
    public String getInterest_name() { return interest_name; }
    public void setInterest_name(String interest_name) { this.interest_name = interest_name; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public String getSname() { return sname; }
    public void setSname(String sname) { this.sname = sname; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getCsessionid() { return csessionid; }
    public void setCsessionid(String csessionid) { this.csessionid = csessionid; }
    public String getNc_token() { return nc_token; }
    public void setNc_token(String nc_token) { this.nc_token = nc_token; }
    public String getSig() { return sig; }
    public void setSig(String sig) { this.sig = sig; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getCallback() { return callback; }
    public void setCallback(String callback) { this.callback = callback; }
    public String getDlat() { return dlat; }
    public void setDlat(String dlat) { this.dlat = dlat; }
    public String getDlng() { return dlng; }
    public void setDlng(String dlng) { this.dlng = dlng; }
    public String getDname() { return dname; }
    public void setDname(String dname) { this.dname = dname; }
    public String title() { return title; }
    public String keyword() { return keyword; }
    public String srpId() { return srpId; }
    public String md5() { return md5; }
    public String url() { return url; }
    public String image() { return image; }
    public String description() { return description; }

    /** The mall asks to pay. */
    public boolean isMallPay() { return "mallPay".equals(category); }
    /** The mall asks to go on paying an order. */
    public boolean isContinuePay() { return "continuePay".equals(category); }
    /** The mall asks to go back to it. */
    public boolean isReturnMall() { return "returnMall".equals(category); }
}
