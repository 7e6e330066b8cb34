/*
 * Serializable holder for one relation flag, kept as the string received and not as a boolean.
 */
package com.priritor.special.models;

import java.io.Serializable;

public class BuildChainInfo implements Serializable {
    private String have_relation;

    public String getHave_relation() {
        return have_relation;
    }

    public void setHave_relation(String have_relation) {
        this.have_relation = have_relation;
    }
}
