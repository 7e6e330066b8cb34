/*
 * Holds a limit's int type together with a price and a password, both Strings, through plain
 * accessors.
 */
package com.veldania.priritor.live.model;

import java.io.Serializable;

public class LiveLimitInfo implements Serializable {

    private int type;
    private String price;
    /**
     * Held as plain text, both in memory and in any Java serialization of the object.
     */
    private String password;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
