/*
 * Serializable pair of a long id and a title, stored and returned unchanged; an unset id reads 0
 * and an unset title reads null.
 */
package com.priritor.platform.newsouyue.module;

import java.io.Serializable;

/**
 * One sub group title under a home group.
 */
public class SubGroupModel implements Serializable {

    private long id;
    private String title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
