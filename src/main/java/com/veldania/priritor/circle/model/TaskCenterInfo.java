package com.veldania.priritor.circle.model;

import java.io.Serializable;

/**
 * The guide a task reply points to: its message, the page to open and whether it must be done.
 */
public class TaskCenterInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String guide_msg;
    private String guide_url;
    private String guide_isforced;

    public String getGuide_msg() {
        return guide_msg;
    }

    public void setGuide_msg(String guide_msg) {
        this.guide_msg = guide_msg;
    }

    public String getGuide_url() {
        return guide_url;
    }

    public void setGuide_url(String guide_url) {
        this.guide_url = guide_url;
    }

    public String getGuide_isforced() {
        return guide_isforced;
    }

    public void setGuide_isforced(String guide_isforced) {
        this.guide_isforced = guide_isforced;
    }
}
