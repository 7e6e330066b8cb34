/*
 * Carries one message text together with an int role through Java serialization; both stay null
 * and 0 until set.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class LiveMeetMsgInfo implements Serializable {

    private String message;
    private int role;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
