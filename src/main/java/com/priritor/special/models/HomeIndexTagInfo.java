/*
 * Wraps a list of tabs, each tab a title, a url and a moduleUuid string; no method reads or checks
 * them.
 */
package com.priritor.special.models;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeIndexTagInfo implements Serializable {
    private ArrayList<TablistBean> tablist;

    /**
     * Returns the stored list itself, or null if none was set, so callers must check before
     * iterating.
     */
    public ArrayList<TablistBean> getTablist() {
        return tablist;
    }

    public void setTablist(ArrayList<TablistBean> tablist) {
        this.tablist = tablist;
    }

    /**
     * Static nested, so a TablistBean can be built without a HomeIndexTagInfo instance.
     */
    public static class TablistBean implements Serializable {
        private String title;
        private String url;
        private String moduleUuid;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getModuleUuid() {
            return moduleUuid;
        }

        public void setModuleUuid(String moduleUuid) {
            this.moduleUuid = moduleUuid;
        }
    }
}
