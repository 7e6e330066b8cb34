/*
 * Carries one case entry with photo, type name, title, amount and jump link, kept Serializable so
 * it can travel inside BanHaoMainListBean.
 */
package com.veldania.priritor.banhao.module;

import java.io.Serializable;

/**
 * 案例
 */
public class BanHaoCaseListBean implements Serializable {
    private String photo;
    private String type_name;
    private String title;
    /**
     * A primitive float, so an entry whose amount was never set reads 0, not null.
     */
    private float money;
    private String jump_url;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }
}
