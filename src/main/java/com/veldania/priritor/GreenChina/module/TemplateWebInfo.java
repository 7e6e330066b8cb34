package com.veldania.priritor.GreenChina.module;

import java.io.Serializable;

/**
 * 模板页的内容: 标题、页面 html, 以及模板包的版本和下载地址.
 */
public class TemplateWebInfo implements Serializable {
    private String title;
    private String html_app;
    private String version;
    private String path;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHtml_app() {
        return html_app;
    }

    public void setHtml_app(String html_app) {
        this.html_app = html_app;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
