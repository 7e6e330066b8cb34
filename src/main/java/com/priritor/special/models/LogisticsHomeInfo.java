/*
 * Bundles a UserInfoBean, a list of UserTypeBean choices and a list of LogisticsHomeValueListInfo
 * entries. All three start null, and each getter returns what was set, not a copy.
 */
package com.priritor.special.models;

import java.io.Serializable;
import java.util.ArrayList;

public class LogisticsHomeInfo implements Serializable {
    private UserInfoBean user_info;
    private ArrayList<UserTypeBean> user_type;
    private ArrayList<LogisticsHomeValueListInfo> wl_list;

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public ArrayList<UserTypeBean> getUser_type() {
        return user_type;
    }

    public void setUser_type(ArrayList<UserTypeBean> user_type) {
        this.user_type = user_type;
    }

    public ArrayList<LogisticsHomeValueListInfo> getWl_list() {
        return wl_list;
    }

    public void setWl_list(ArrayList<LogisticsHomeValueListInfo> wl_list) {
        this.wl_list = wl_list;
    }

    public static class UserInfoBean implements Serializable {
        /**
         * is_auth and user_role are strings with no fixed set of values in this class, so checks
         * against them compare text.
         */
        private String is_auth;
        private String user_role;

        public String getIs_auth() {
            return is_auth;
        }

        public void setIs_auth(String is_auth) {
            this.is_auth = is_auth;
        }

        public String getUser_role() {
            return user_role;
        }

        public void setUser_role(String user_role) {
            this.user_role = user_role;
        }
    }

    public static class UserTypeBean implements Serializable {
        /**
         * id is an int, unlike the string ids in the other beans, and starts at 0, so an unset
         * type cannot be told from a type whose id is 0.
         */
        private int id;
        private String name;
        private String pic;
        /**
         * inputName, inputCard and inputPhoto are three independent strings; nothing here ties
         * them to each other or to id.
         */
        private String inputName;
        private String inputCard;
        private String inputPhoto;
        /**
         * select starts false; since each UserTypeBean has its own flag, nothing here stops two
         * entries in user_type from both being true.
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getInputName() {
            return inputName;
        }

        public void setInputName(String inputName) {
            this.inputName = inputName;
        }

        public String getInputCard() {
            return inputCard;
        }

        public void setInputCard(String inputCard) {
            this.inputCard = inputCard;
        }

        public String getInputPhoto() {
            return inputPhoto;
        }

        public void setInputPhoto(String inputPhoto) {
            this.inputPhoto = inputPhoto;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
