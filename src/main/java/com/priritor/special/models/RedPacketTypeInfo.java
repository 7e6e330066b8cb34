/*
 * Holds three status strings and a list of CionInfo entries, each describing one coin by coin_id,
 * name, type and balance. All values stay strings with no parsing or validation, and setInfo keeps
 * the caller's list by reference.
 */
package com.priritor.special.models;

import java.io.Serializable;
import java.util.ArrayList;

public class RedPacketTypeInfo implements Serializable {
    /**
     * haspass, jfb_isopen and stb_isopen are strings, not booleans, so whichever value means on or
     * off must be compared by the caller.
     */
    private String haspass;
    private String jfb_isopen;
    private String stb_isopen;
    private ArrayList<CionInfo> info;

    public String getHaspass() {
        return haspass;
    }

    public void setHaspass(String haspass) {
        this.haspass = haspass;
    }

    public String getJfb_isopen() {
        return jfb_isopen;
    }

    public void setJfb_isopen(String jfb_isopen) {
        this.jfb_isopen = jfb_isopen;
    }

    public String getStb_isopen() {
        return stb_isopen;
    }

    public void setStb_isopen(String stb_isopen) {
        this.stb_isopen = stb_isopen;
    }

    public ArrayList<CionInfo> getInfo() {
        return info;
    }

    public void setInfo(ArrayList<CionInfo> info) {
        this.info = info;
    }

    /**
     * Nested, static and Serializable so each element serializes along with the outer info list.
     */
    public static class CionInfo implements Serializable {
        private String coin_id;
        private String name;
        private String type;
        /**
         * Balance kept as text; convert it before comparing or adding amounts, and expect null if
         * it was never set.
         */
        private String balance;

        public String getCoin_id() {
            return coin_id;
        }

        public void setCoin_id(String coin_id) {
            this.coin_id = coin_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }
}
