/*
 * Holds one page of child interest circles, in the same item type MyCircleListBean uses, plus a
 * paging flag.
 */
package com.veldania.priritor.activeshow.module;

import java.io.Serializable;
import java.util.List;

/**
 * 某分类下的子兴趣圈, 分页
 */
public class ChildCircleListBean implements Serializable {
    private List<MyCircleListBean.RecommendInterestListBean> interestList;

    /**
     * Transient, so Java serialization drops it and it reads back as false; the caller sets it.
     */
    private transient boolean hasMore;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<MyCircleListBean.RecommendInterestListBean> getInterestList() {
        return interestList;
    }

    public void setInterestList(List<MyCircleListBean.RecommendInterestListBean> interestList) {
        this.interestList = interestList;
    }
}
