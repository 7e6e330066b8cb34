package com.veldania.priritor.module;

/**
 * One icon entry of a channel strip; url is its icon.
 */
public class ChannelItem implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String url;

    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
