package com.zensarix.sdk.im.db.module;

import java.io.Serializable;

/** One user named in a join-group request. */
public class ApplyGroupMembers implements Serializable {

    private Long id;
    private long reqId;
    private long uid;
    private String nick_name;
    private String avatar;

    public ApplyGroupMembers() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getReqId() {
        return reqId;
    }

    public void setReqId(long reqId) {
        this.reqId = reqId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


}
