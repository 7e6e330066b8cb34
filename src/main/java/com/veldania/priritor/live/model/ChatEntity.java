/*
 * Holds one chat message as plain data: the sender's name and image, an id, the message text in
 * context, and an int type. Each field is reached only through its getter and setter, and the
 * class is Serializable so instances can go through Java serialization.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class ChatEntity implements Serializable {

    private String senderImage;
    private String senderName;
    private String id;
    private String context;
    /**
     * Stored as given and 0 until set; this class checks no value of it and gives none a meaning.
     */
    private int type;

    public String getSenderImage() {
        return senderImage;
    }

    public void setSenderImage(String senderImage) {
        this.senderImage = senderImage;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
