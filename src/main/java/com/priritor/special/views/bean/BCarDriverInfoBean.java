/*
 * Serializable holder for a driver's id, name, head image URL and phone, all plain strings exposed
 * through getters and setters with no checks.
 */
package com.priritor.special.views.bean;

import java.io.Serializable;

public class BCarDriverInfoBean implements Serializable {
    private String id;
    private String name;
    private String head_url;
    private String phone;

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

    public String getHead_url() {
        return head_url;
    }

    public void setHead_url(String head_url) {
        this.head_url = head_url;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
