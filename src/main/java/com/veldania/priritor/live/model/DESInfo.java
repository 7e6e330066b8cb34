package com.veldania.priritor.live.model;

import java.io.Serializable;

/**
 * Encrypted reply envelope: lv_c is the cipher text (hex), lv_c_us the AES key, lv_c_random the IV.
 */
public class DESInfo implements Serializable {

    private String lv_c;
    private String lv_c_us;
    private String lv_c_random;

    public String getLv_c() {
        return lv_c;
    }

    public void setLv_c(String lv_c) {
        this.lv_c = lv_c;
    }

    public String getLv_c_us() {
        return lv_c_us;
    }

    public void setLv_c_us(String lv_c_us) {
        this.lv_c_us = lv_c_us;
    }

    public String getLv_c_random() {
        return lv_c_random;
    }

    public void setLv_c_random(String lv_c_random) {
        this.lv_c_random = lv_c_random;
    }
}
