/*
 * Carries one carousel image address as a Serializable holder.
 */
package com.veldania.priritor.banhao.module;

import java.io.Serializable;

/**
 * 轮播图
 */
public class BanHaoImgesBean implements Serializable {
    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
