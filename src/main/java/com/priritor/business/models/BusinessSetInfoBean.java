/*
 * Two title and number pairs, one for organizations and one for people, held as serializable
 * strings with plain accessors.
 */
package com.priritor.business.models;

import java.io.Serializable;

public class BusinessSetInfoBean implements Serializable {
    private String org_title;
    /**
     * The numbers arrive as strings. They can be shown as they are but must be parsed before
     * arithmetic or comparison, and a missing value stays null.
     */
    private String org_num;
    private String people_title;
    private String people_num;

    public String getOrg_title() {
        return org_title;
    }

    public void setOrg_title(String org_title) {
        this.org_title = org_title;
    }

    public String getOrg_num() {
        return org_num;
    }

    public void setOrg_num(String org_num) {
        this.org_num = org_num;
    }

    public String getPeople_title() {
        return people_title;
    }

    public void setPeople_title(String people_title) {
        this.people_title = people_title;
    }

    public String getPeople_num() {
        return people_num;
    }

    public void setPeople_num(String people_num) {
        this.people_num = people_num;
    }
}
