/*
 * Holds the community tab settings read from the server, with snake_case field names that match
 * the JSON keys one for one. The flags are plain ints. Of the two tag lists, one holds all tags
 * with a local selection flag and the other only the ids of tags to hide.
 */
package com.veldania.priritor.activeshow.module;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 社区 tab 配置. index_type: 0 没有, 1 圈子+新闻, 2 纯圈子. is_xxx 为 0 时隐藏对应按钮.
 */
public class CommunityTabInfo implements Serializable {
    private String srpId;
    private String bind_keyword;
    private long interest_id;
    private int index_type;
    private int list_type;
    private int is_subscription;
    private int is_posted;
    private int is_more;
    private int is_title;
    /**
     * Unlike tag_hide, getTag_all returns null when the key is absent, so callers must check it.
     */
    private List<TagAllBean> tag_all;

    private List<TagHideBean> tag_hide;

    /** 未下发时返回空列表. */
    public List<TagHideBean> getTag_hide() {
        // When the list is missing, each call returns a new empty list, so anything added to it is
        // not kept on this object; call setTag_hide to keep changes.
        if (tag_hide == null) {
            return new ArrayList<TagHideBean>();
        }
        return tag_hide;
    }

    public void setTag_hide(List<TagHideBean> tag_hide) {
        this.tag_hide = tag_hide;
    }

    public String getSrpId() {
        return srpId;
    }

    public void setSrpId(String srpId) {
        this.srpId = srpId;
    }

    public String getBind_keyword() {
        return bind_keyword;
    }

    public void setBind_keyword(String bind_keyword) {
        this.bind_keyword = bind_keyword;
    }

    public long getInterest_id() {
        return interest_id;
    }

    public void setInterest_id(long interest_id) {
        this.interest_id = interest_id;
    }

    public int getIndex_type() {
        return index_type;
    }

    public void setIndex_type(int index_type) {
        this.index_type = index_type;
    }

    public int getList_type() {
        return list_type;
    }

    public void setList_type(int list_type) {
        this.list_type = list_type;
    }

    public int getIs_subscription() {
        return is_subscription;
    }

    public void setIs_subscription(int is_subscription) {
        this.is_subscription = is_subscription;
    }

    public int getIs_posted() {
        return is_posted;
    }

    public void setIs_posted(int is_posted) {
        this.is_posted = is_posted;
    }

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public int getIs_title() {
        return is_title;
    }

    public void setIs_title(int is_title) {
        this.is_title = is_title;
    }

    public List<TagAllBean> getTag_all() {
        return tag_all;
    }

    public void setTag_all(List<TagAllBean> tag_all) {
        this.tag_all = tag_all;
    }

    /**
     * Carries only an id, unlike TagAllBean, which also has a name.
     */
    public static class TagHideBean implements Serializable {
        private String tag_id;

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }
    }

    public static class TagAllBean implements Serializable {
        private String tag_id;
        private String tag_name;

        /**
         * Not transient, so a select key in the JSON would set it; otherwise it starts false and
         * changes only through setSelect.
         */
        private boolean select;

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public String getTag_id() {
            return tag_id;
        }

        public void setTag_id(String tag_id) {
            this.tag_id = tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
    }
}
