/*
 * Holds a module_uuid string and a list of ListBean items that each carry only a title; setList
 * keeps the caller's list by reference.
 */
package com.priritor.special.models;

import java.io.Serializable;
import java.util.ArrayList;

public class RobotMallNewsInfo implements Serializable {
    private String module_uuid;
    private ArrayList<ListBean> list;

    public String getModule_uuid() {
        return module_uuid;
    }

    public void setModule_uuid(String module_uuid) {
        this.module_uuid = module_uuid;
    }

    public ArrayList<ListBean> getList() {
        return list;
    }

    public void setList(ArrayList<ListBean> list) {
        this.list = list;
    }

    /**
     * Not the same type as RobotMallIndexInfo.MofangBean.ListBean, so imports must name the right
     * outer class.
     */
    public static class ListBean implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
