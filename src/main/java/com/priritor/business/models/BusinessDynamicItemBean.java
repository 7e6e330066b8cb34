/*
 * Adds the fields shown for a single community feed entry on top of BusinessDynamicBaseBean. Each
 * field has a plain getter and setter, with no validation or derived values.
 */
package com.priritor.business.models;

import com.google.gson.JsonObject;
import java.io.Serializable;

/**
 * A dynamic (news or live) item of a business community; title, link and the shared list fields come from the base classes.
 */
public class BusinessDynamicItemBean extends BusinessDynamicBaseBean {
    private String cover;
    private String address;
    /**
     * Cost and start time are free-form strings, not parsed numbers or dates, so the code that
     * shows them does any formatting.
     */
    private String cost;
    private String startTime;
    private String reportMember;
    /**
     * Raw Gson JSON for a live item, not mapped to a typed class, and null unless set.
     */
    private JsonObject livejson;

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getReportMember() {
        return reportMember;
    }

    public void setReportMember(String reportMember) {
        this.reportMember = reportMember;
    }

    public JsonObject getLivejson() {
        return livejson;
    }

    public void setLivejson(JsonObject livejson) {
        this.livejson = livejson;
    }
}
