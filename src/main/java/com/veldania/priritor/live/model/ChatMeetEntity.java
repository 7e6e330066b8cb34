/*
 * Plain data for one chat message in a meeting room: an id, the sender's name and head icon, the
 * text in context, and two int codes, role and type. Fields are read and written only through
 * their accessors, and the class is Serializable for Java serialization.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class ChatMeetEntity implements Serializable {

    private String id;
    private String senderName;
    private String headIcon;
    private String context;
    /**
     * role and type are both stored as given and stay 0 until set; this class attaches no meaning
     * to their values.
     */
    private int role;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
