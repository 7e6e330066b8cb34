package com.veldania.priritor.i1898.net.module;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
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

    // JsonObject 不可序列化, 列表以 json 文本写出与读回
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(title);
        out.writeObject(list == null ? null : new Gson().toJson(list));
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        title = (String) in.readObject();
        String json = (String) in.readObject();
        list = json == null ? null : new Gson().fromJson(json, new TypeToken<ArrayList<JsonObject>>() {
        }.getType());
    }
}
