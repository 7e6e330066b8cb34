/*
 * Carries one scrolling headline line, a user name and a title, as a Serializable holder that
 * ToplinePartBaseBean can pair two at a time.
 */
package com.veldania.priritor.banhao.module;

import java.io.Serializable;

/**
 * 头条滚动: 抢单用户
 */
public class BanHaoTopLineListBean implements Serializable {
    private String username;
    private String title;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
