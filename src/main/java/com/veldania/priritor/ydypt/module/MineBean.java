/*
 * Serializable holder for a list of MineInfo entries, each pairing an int id with a category
 * string. The getters and setters do no checks or copying, so mineInfo stays null until it is set
 * and callers share the list they pass in.
 */
package com.veldania.priritor.ydypt.module;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * "我的"页面配置列表; 各项按 category(如 reader, setting) 区分
 */
public class MineBean implements Serializable {
    private ArrayList<MineInfo> mineInfo;

    public ArrayList<MineInfo> getMineInfo() {
        return mineInfo;
    }

    public void setMineInfo(ArrayList<MineInfo> mineInfo) {
        this.mineInfo = mineInfo;
    }

    /**
     * MineInfo must itself be Serializable for the outer list to serialize; id is 0 and category
     * is null until set.
     */
    public static class MineInfo implements Serializable {
        private int id;
        private String category;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }
    }
}
