package com.veldania.priritor.module.listmodule;

/**
 * A plain row: title, its icon tag and a description, and its foot (source, time, tag and
 * counts), that the row's bottom bar shows.
 */
public class DefaultItemBean extends BaseListData {

    private String titleIcon;
    private String desc;
    private FootItemBean footView;

    public String getTitleIcon() { return titleIcon; }
    public String getDesc() { return desc; }
    public FootItemBean getFootView() { return footView; }
}
