/*
 * Serializable entry with a name, logo, type and extension string, each exposed through an
 * unchecked getter and setter.
 */
package com.priritor.business.models;

import java.io.Serializable;

public class TradeCityTItle implements Serializable {
    private String name;
    private String logo;
    /**
     * type and extension are free-form strings, and the code interprets neither.
     */
    private String type;
    private String extension;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
