/*
 * Serializable config response split into two nested sections, app settings and user info. Both
 * nested classes also implement Serializable, which Java serialization needs for the whole object
 * graph to be written. Getters return null for a section that was never set.
 */
package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

import java.io.Serializable;

public class BusinessConfigBean implements Serializable, DontObfuscateInterface {

    private AppsetinfoBean appsetinfo;
    private UserinfoBean userinfo;

    public AppsetinfoBean getAppsetinfo() {
        return appsetinfo;
    }

    public void setAppsetinfo(AppsetinfoBean appsetinfo) {
        this.appsetinfo = appsetinfo;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    public static class AppsetinfoBean implements Serializable, DontObfuscateInterface {

        private String myzsorg_name;
        private String zsorg_name;
        /**
         * Int flags default to 0 when unset; nothing here limits their range.
         */
        private int is_create;
        private int is_show;

        public String getZsorg_name() {
            return zsorg_name;
        }

        public void setZsorg_name(String zsorg_name) {
            this.zsorg_name = zsorg_name;
        }

        public String getMyzsorg_name() {
            return myzsorg_name;
        }

        public void setMyzsorg_name(String myzsorg_name) {
            this.myzsorg_name = myzsorg_name;
        }

        public int getIs_create() {
            return is_create;
        }

        public void setIs_create(int is_create) {
            this.is_create = is_create;
        }

        public int getIs_show() {
            return is_show;
        }

        public void setIs_show(int is_show) {
            this.is_show = is_show;
        }
    }

    public static class UserinfoBean implements Serializable, DontObfuscateInterface {

        /**
         * Single int, 0 until set; this class does not interpret its values.
         */
        private int role;

        public int getRole() {
            return role;
        }

        public void setRole(int role) {
            this.role = role;
        }
    }

}
