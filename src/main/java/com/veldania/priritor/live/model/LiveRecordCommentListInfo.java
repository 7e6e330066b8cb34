/*
 * Holds one comment entry: a long id, a long timeSpan, the poster's nickname and the comment text,
 * each read and written on its own through plain accessors.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class LiveRecordCommentListInfo implements Serializable {


    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Stored as given with no unit or range check, so zero or negative values pass through
     * unchanged.
     */
    private long timeSpan;

    public long getTimeSpan() {
        return timeSpan;
    }

    public void setTimeSpan(long timeSpan) {
        this.timeSpan = timeSpan;
    }

    private String nickname;
    private String content;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
