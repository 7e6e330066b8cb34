package com.zensarix.sdk.im.db.module;

import java.io.Serializable;

/** A request to join a group. mode 1 is an invitation by a member; inviterInfo is "uid,nickname"; isDeal is the text "true" or "false". */
public class JoinGroupApply implements Serializable {

    private Long id;
    private long group_id;
    private long reqId;
    private int mode;
    private String inviterInfo;
    private String text;
    private String isDeal;

    public JoinGroupApply() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getGroup_id() {
        return group_id;
    }

    public void setGroup_id(long group_id) {
        this.group_id = group_id;
    }

    public long getReqId() {
        return reqId;
    }

    public void setReqId(long reqId) {
        this.reqId = reqId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getInviterInfo() {
        return inviterInfo;
    }

    public void setInviterInfo(String inviterInfo) {
        this.inviterInfo = inviterInfo;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getIsDeal() {
        return isDeal;
    }

    public void setIsDeal(String isDeal) {
        this.isDeal = isDeal;
    }


}
