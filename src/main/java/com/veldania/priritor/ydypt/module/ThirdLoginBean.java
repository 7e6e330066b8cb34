/*
 * Serializable holder for a list of ThirdLoginInfo entries, each a category string and an isshow
 * flag string. The accessors only store and return values, so loginList is null until set and
 * holds the caller's own list.
 */
package com.veldania.priritor.ydypt.module;

import java.io.Serializable;
import java.util.List;

/**
 * 第三方登录配置: category 为 qq, weixin, weibo, isshow 为 "0" 时显示
 */
public class ThirdLoginBean implements Serializable {
    private List<ThirdLoginInfo> loginList;

    public List<ThirdLoginInfo> getLoginList() {
        return loginList;
    }

    public void setLoginList(List<ThirdLoginInfo> loginList) {
        this.loginList = loginList;
    }

    public static class ThirdLoginInfo implements Serializable {
        private String category;
        /**
         * A String, not a boolean, so callers compare it against "0"; any other value, or null,
         * means the entry is not shown.
         */
        private String isshow;

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getIsshow() {
            return isshow;
        }

        public void setIsshow(String isshow) {
            this.isshow = isshow;
        }
    }
}
