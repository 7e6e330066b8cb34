package com.veldania.priritor.i1898.net.module;

import com.google.gson.JsonObject;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页直播分组, 列表项保留原始 json, 由 I1898LiveAdapter 按类型解析
 */
public class I1898LiveListBean implements Serializable {
    private String title;
    private ArrayList<JsonObject> list;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<JsonObject> getList() {
        return list;
    }

    public void setList(ArrayList<JsonObject> list) {
        this.list = list;
    }
}
