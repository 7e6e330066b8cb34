/*
 * Carries one category: id, name, photo and jump link, as a Serializable holder.
 */
package com.veldania.priritor.banhao.module;

import java.io.Serializable;

/**
 * 分类
 */
public class BanHaoTypeListBean implements Serializable {
    /**
     * The id is kept as a String, so it is compared as text, not as a number.
     */
    private String id;
    private String name;
    private String photo;
    private String jump_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
