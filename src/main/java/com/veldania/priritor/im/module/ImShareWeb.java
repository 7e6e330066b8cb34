package com.veldania.priritor.im.module;

import java.io.Serializable;

/** A web page shared into a chat: title, address, description and icon. */
public class ImShareWeb implements Serializable {
    private String title;
    private String url;
    private String desc;
    private String icon;

    public ImShareWeb() {
    }

    public ImShareWeb(String title, String url, String desc, String icon) {
        this.title = title;
        this.url = url;
        this.desc = desc;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
