package com.veldania.priritor.i1898.net.module;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页活动分组
 */
public class I1898ActListBean implements Serializable {
    private String title;
    private String jump_url;
    private ArrayList<ActBean> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJump_url() {
        return jump_url;
    }

    public void setJump_url(String jump_url) {
        this.jump_url = jump_url;
    }

    public ArrayList<ActBean> getList() {
        return list;
    }

    public void setList(ArrayList<ActBean> list) {
        this.list = list;
    }

    public static class ActBean implements Serializable {
        private String cover;
        private String title;
        private String link;

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
