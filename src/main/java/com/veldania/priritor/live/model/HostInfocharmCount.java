package com.veldania.priritor.live.model;

import java.io.Serializable;

public class HostInfocharmCount implements Serializable {

    private String charmCount;

    public String getCharmCount() {
        return charmCount;
    }

    public void setCharmCount(String charmCount) {
        this.charmCount = charmCount;
    }
}
