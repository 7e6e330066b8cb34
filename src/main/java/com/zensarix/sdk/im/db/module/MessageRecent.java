package com.zensarix.sdk.im.db.module;

import java.io.Serializable;

/** Latest message of one chat, for the recent chats list. chat_type 1 is a group chat. */
public class MessageRecent implements Serializable {

    private Long id;
    private long chat_id;
    private int chat_type;
    private String title;
    private String icon_url;
    private String content;
    private long date;
    private int bubble_num;

    public MessageRecent() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getChat_id() {
        return chat_id;
    }

    public void setChat_id(long chat_id) {
        this.chat_id = chat_id;
    }

    public int getChat_type() {
        return chat_type;
    }

    public void setChat_type(int chat_type) {
        this.chat_type = chat_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getBubble_num() {
        return bubble_num;
    }

    public void setBubble_num(int bubble_num) {
        this.bubble_num = bubble_num;
    }


}
