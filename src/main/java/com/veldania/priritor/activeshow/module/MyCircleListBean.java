/*
 * Holds two lists of interest circles, the user's own and the recommended ones, both in the same
 * nested item type; ChildCircleListBean reuses that type for its pages. The item type implements
 * ThreeLineDescItem. A list row can therefore render title, description, info, logo and the
 * subscribe button from it without knowing which list it came from.
 */
package com.veldania.priritor.activeshow.module;

import com.veldania.priritor.module.listmodule.BaseInvoke;
import java.io.Serializable;
import java.util.List;

/**
 * 我的兴趣圈和推荐兴趣圈
 */
public class MyCircleListBean implements Serializable {
    private List<RecommendInterestListBean> myInterestList;
    private List<RecommendInterestListBean> recommendInterestList;

    public List<RecommendInterestListBean> getMyInterestList() {
        return myInterestList;
    }

    public void setMyInterestList(List<RecommendInterestListBean> myInterestList) {
        this.myInterestList = myInterestList;
    }

    public List<RecommendInterestListBean> getRecommendInterestList() {
        return recommendInterestList;
    }

    public void setRecommendInterestList(List<RecommendInterestListBean> recommendInterestList) {
        this.recommendInterestList = recommendInterestList;
    }

    /**
     * Subscription state comes from two places: subscribed is the parsed int, while hasSub()
     * returns only the transient hasSub flag. That flag starts false and must be set through
     * setHasSub for the row to show as subscribed.
     */
    public static class RecommendInterestListBean implements Serializable, ThreeLineDescItem {
        private int invokeType;
        private String srpId;
        private String keyword;
        private String title;
        private String desc;
        private String info;
        private String logo;
        private int subscribed;
        private BaseInvoke invoke;

        /** 是否显示订阅按钮; 我的兴趣圈里的项置为 false. */
        public boolean isShowSub = true;
        /**
         * Transient, so neither Gson by default nor Java serialization keeps it; a parsed or
         * deserialized item reports false until setHasSub is called.
         */
        private transient boolean hasSub;

        public void setHasSub(boolean hasSub) {
            this.hasSub = hasSub;
        }

        @Override
        public boolean hasSub() {
            return hasSub;
        }

        /**
         * Backed by the public isShowSub field, which starts true from its initializer and is not
         * transient, so an isShowSub key in the JSON would also set it.
         */
        @Override
        public boolean showSub() {
            return isShowSub;
        }

        public int getInvokeType() {
            return invokeType;
        }

        public void setInvokeType(int invokeType) {
            this.invokeType = invokeType;
        }

        public String getSrpId() {
            return srpId;
        }

        public void setSrpId(String srpId) {
            this.srpId = srpId;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getSubscribed() {
            return subscribed;
        }

        public void setSubscribed(int subscribed) {
            this.subscribed = subscribed;
        }

        public BaseInvoke getInvoke() {
            return invoke;
        }

        public void setInvoke(BaseInvoke invoke) {
            this.invoke = invoke;
        }
    }
}
