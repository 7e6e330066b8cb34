package com.veldania.priritor.module;

/**
 * The list row of the located city, with the button to switch city.
 */
public class LocationButtonItemBean extends com.veldania.priritor.module.listmodule.BaseListData {


}
