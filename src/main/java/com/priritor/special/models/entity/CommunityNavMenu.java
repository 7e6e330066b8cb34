/*
 * Stores id, name, url and icon as four independent strings with plain getters and setters. None
 * of them is checked or required, so any can read back null.
 */
package com.priritor.special.models.entity;

import java.io.Serializable;

/**
 * One entry of a community's navigation menu.
 */
public class CommunityNavMenu implements Serializable {
    /**
     * The class implements Serializable without a serialVersionUID, so the JVM derives one from
     * the class shape, and changing the fields stops older serialized copies from being read.
     */
    private String id;
    private String name;
    private String url;
    private String icon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
