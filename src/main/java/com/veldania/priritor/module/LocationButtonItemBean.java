package com.veldania.priritor.module;

/**
 * The list row of the located city.
 */
public class LocationButtonItemBean extends com.veldania.priritor.module.listmodule.BaseListData {

    private String city;

    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
}
