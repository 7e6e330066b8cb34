/*
 * Plain data holder for a navigation entry: URL, name, type, icon and a local icon resource id.
 * Only line_num gets a null default.
 */
package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

public class BusinessChannelBean implements DontObfuscateInterface{

    private String nav_url;
    private String nav_name;
    private String nav_type;
    private String nav_type_name;
    private String icon;
    private String line_num;
    /**
     * Int resource id, 0 until setIconResID is called; kept apart from the icon string.
     */
    private int iconResID;

    public String getNav_url() {
        return nav_url;
    }

    public void setNav_url(String nav_url) {
        this.nav_url = nav_url;
    }

    public String getNav_name() {
        return nav_name;
    }

    public void setNav_name(String nav_name) {
        this.nav_name = nav_name;
    }

    public String getNav_type() {
        return nav_type;
    }

    public void setNav_type(String nav_type) {
        this.nav_type = nav_type;
    }

    public String getNav_type_name() {
        return nav_type_name;
    }

    public void setNav_type_name(String nav_type_name) {
        this.nav_type_name = nav_type_name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLine_num() {
        // A missing line_num comes back as "" so callers can compare or parse it without a null
        // check; the other string getters return null as stored.
        if (line_num == null) {
            return "";
        }
        return line_num;
    }

    public void setLine_num(String line_num) {
        this.line_num = line_num;
    }

    public int getIconResID() {
        return iconResID;
    }

    public void setIconResID(int iconResID) {
        this.iconResID = iconResID;
    }

}
