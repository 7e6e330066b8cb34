/*
 * Serializable page of circle posts: blogList holds the items, and blogtime, blognum and isMore
 * sit alongside as plain numbers that this class only stores and returns.
 */
package com.priritor.platform.module;

import com.priritor.business.models.BusinessDynamicCommunityItemData;
import java.io.Serializable;
import java.util.ArrayList;

public class CirclePostInfo implements Serializable {
    private ArrayList<BusinessDynamicCommunityItemData> blogList;
    private long blogtime;
    private int blognum;
    /**
     * isMore is an int, not a boolean, so any test on it compares numbers; an unset object reads
     * 0.
     */
    private int isMore;

    public ArrayList<BusinessDynamicCommunityItemData> getBlogList() {
        return blogList;
    }

    public void setBlogList(ArrayList<BusinessDynamicCommunityItemData> blogList) {
        this.blogList = blogList;
    }

    public long getBlogtime() {
        return blogtime;
    }

    public void setBlogtime(long blogtime) {
        this.blogtime = blogtime;
    }

    public int getBlognum() {
        return blognum;
    }

    public void setBlognum(int blognum) {
        this.blognum = blognum;
    }

    public int getIsMore() {
        return isMore;
    }

    public void setIsMore(int isMore) {
        this.isMore = isMore;
    }
}
