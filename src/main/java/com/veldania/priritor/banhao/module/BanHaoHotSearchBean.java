/*
 * Carries one hot search keyword as a Serializable holder.
 */
package com.veldania.priritor.banhao.module;

import java.io.Serializable;

/**
 * 热门搜索词
 */
public class BanHaoHotSearchBean implements Serializable {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
