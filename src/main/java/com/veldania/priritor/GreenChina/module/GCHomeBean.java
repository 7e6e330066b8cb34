package com.veldania.priritor.GreenChina.module;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 地图页顶部的一个分类(cateList 的一项): 名称和该分类下的标注点.
 */
public class GCHomeBean implements Serializable {
    private String name;
    private ArrayList<GcHomeItemBean> marksList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<GcHomeItemBean> getMarksList() {
        return marksList;
    }

    public void setMarksList(ArrayList<GcHomeItemBean> marksList) {
        this.marksList = marksList;
    }
}
