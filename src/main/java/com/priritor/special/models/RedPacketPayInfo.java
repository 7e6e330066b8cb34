/*
 * Carries two strings, redPacketName and wishes, through plain accessors with no validation; a
 * field that was never set reads back as null.
 */
package com.priritor.special.models;

import java.io.Serializable;

public class RedPacketPayInfo implements Serializable {
    private String redPacketName;
    private String wishes;

    public String getRedPacketName() {
        return redPacketName;
    }

    public void setRedPacketName(String redPacketName) {
        this.redPacketName = redPacketName;
    }

    public String getWishes() {
        return wishes;
    }

    public void setWishes(String wishes) {
        this.wishes = wishes;
    }
}
