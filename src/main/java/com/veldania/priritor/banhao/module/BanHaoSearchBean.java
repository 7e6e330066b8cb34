/*
 * Carries one search result: a display name and the link opened when it is chosen, as a
 * Serializable holder.
 */
package com.veldania.priritor.banhao.module;

import java.io.Serializable;

/**
 * 搜索结果
 */
public class BanHaoSearchBean implements Serializable {
    private String name;
    private String jump_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
