/*
 * Serializable holder for a car club's id, name, logo and description, all strings with plain
 * getters and setters. Being Serializable, it can be put into an Intent or Bundle extra.
 */
package com.priritor.special.views.bean;

import java.io.Serializable;

/**
 * Car club info shown in the club group chat header.
 */
public class BCarClubInfoBean implements Serializable {
    private String id;
    private String name;
    private String logo;
    private String description;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
