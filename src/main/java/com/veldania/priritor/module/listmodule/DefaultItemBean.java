package com.veldania.priritor.module.listmodule;

/**
 * A plain row: title, its icon tag and a description.
 */
public class DefaultItemBean extends BaseListData {

    private String titleIcon;
    private String desc;

    public String getTitleIcon() { return titleIcon; }
    public String getDesc() { return desc; }
}
