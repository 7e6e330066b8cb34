/*
 * Holds one reply as six plain fields behind getters and setters, with no checks or derived
 * values; ids stay 0 and strings null until set. Being Serializable lets a
 * CommentsForCircleAndNews whose replyList holds Reply objects be serialized as a whole.
 */
package com.veldania.priritor.circle.model;

import java.io.Serializable;

/**
 * One reply under a comment.
 */
public class Reply implements Serializable {

    private static final long serialVersionUID = 1L;

    private long reply_id;
    private long user_id;
    private String nickname;
    private String image_url;
    private String content;
    /**
     * create_time is kept as text; no date format is parsed or enforced here.
     */
    private String create_time;

    public long getReply_id() {
        return reply_id;
    }

    public void setReply_id(long reply_id) {
        this.reply_id = reply_id;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
