/*
 * Holds one record with id, name and title strings and an ordered list of TransportDetailInfo
 * entries, each giving desc, time and user as text. Nothing here sorts or parses the entries, so
 * list order is whatever the caller set.
 */
package com.priritor.special.models;

import java.io.Serializable;
import java.util.ArrayList;

public class TransportInfo implements Serializable {
    private String id;
    private String name;
    private String title;
    /**
     * Kept by reference and null until setContent is called.
     */
    private ArrayList<TransportDetailInfo> content;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<TransportDetailInfo> getContent() {
        return content;
    }

    public void setContent(ArrayList<TransportDetailInfo> content) {
        this.content = content;
    }

    public static class TransportDetailInfo implements Serializable {
        private String desc;
        /**
         * time is plain text and is never parsed, so ordering entries by it requires parsing
         * first.
         */
        private String time;
        private String user;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }
    }
}
