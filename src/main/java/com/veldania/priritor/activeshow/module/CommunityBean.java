/*
 * Holds the community home page response. Gson maps these fields one by one: carousel images, hot
 * blog entries, the user's communities, a banner under the key guess and the recommended interest
 * circles. The content list is transient and filled in afterwards. Each nested bean is a plain
 * holder with an int invokeType next to a BaseInvoke object; carousel and banner items also carry
 * an image url and an int ratio. CommunityTabFragment's fill methods take these nested types
 * directly.
 */
package com.veldania.priritor.activeshow.module;

import com.google.gson.annotations.SerializedName;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.HotRecommendItemBean;
import java.io.Serializable;
import java.util.List;

/**
 * 社区首页数据. contentList 由 CommListRequest 单独解析后设置, invoke 也由它按原始 json 补上.
 */
public class CommunityBean implements Serializable {
    /**
     * Field names are the JSON keys, so renaming any non-transient field here changes what Gson
     * reads unless a SerializedName is added.
     */
    private List<CarouselImageListBean> carouselImageList;
    private List<HotBlogListBean> hotBlogList;
    private List<MyCommunityListBean> myCommunityList;
    /**
     * The banner is read from the JSON key guess and is handed to the recommend block by
     * fillHotData.
     */
    private BannerAdBean guess;

    /**
     * The JSON key recommendInterestList is read into recommendList; the getter and setter use the
     * Java name.
     */
    @SerializedName("recommendInterestList")
    private List<HotRecommendItemBean.RecommendListBean> recommendList;
    /**
     * Transient, so Gson skips it by default and Java serialization drops it; a deserialized copy
     * returns null from getContentList until setContentList runs again.
     */
    private transient List<BaseListData> contentList;
    /**
     * Not transient, so it is parsed from a JSON hasMore key; when that key is absent it stays
     * false.
     */
    private boolean hasMore;

    public List<HotRecommendItemBean.RecommendListBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<HotRecommendItemBean.RecommendListBean> recommendList) {
        this.recommendList = recommendList;
    }

    public List<BaseListData> getContentList() {
        return contentList;
    }

    public void setContentList(List<BaseListData> contentList) {
        this.contentList = contentList;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<CarouselImageListBean> getCarouselImageList() {
        return carouselImageList;
    }

    public void setCarouselImageList(List<CarouselImageListBean> carouselImageList) {
        this.carouselImageList = carouselImageList;
    }

    public List<HotBlogListBean> getHotBlogList() {
        return hotBlogList;
    }

    public void setHotBlogList(List<HotBlogListBean> hotBlogList) {
        this.hotBlogList = hotBlogList;
    }

    public List<MyCommunityListBean> getMyCommunityList() {
        return myCommunityList;
    }

    public void setMyCommunityList(List<MyCommunityListBean> myCommunityList) {
        this.myCommunityList = myCommunityList;
    }

    public BannerAdBean getGuess() {
        return guess;
    }

    public void setGuess(BannerAdBean guess) {
        this.guess = guess;
    }

    /**
     * Carousel page data with the same fields as BannerAdBean, but a separate type, so the two
     * cannot be passed for each other.
     */
    public static class CarouselImageListBean implements Serializable {
        private int invokeType;
        private String bigImgUrl;
        private int imgRatio;
        private BaseInvoke invoke;

        public int getInvokeType() {
            return invokeType;
        }

        public void setInvokeType(int invokeType) {
            this.invokeType = invokeType;
        }

        public String getBigImgUrl() {
            return bigImgUrl;
        }

        public void setBigImgUrl(String bigImgUrl) {
            this.bigImgUrl = bigImgUrl;
        }

        public int getImgRatio() {
            return imgRatio;
        }

        public void setImgRatio(int imgRatio) {
            this.imgRatio = imgRatio;
        }

        public BaseInvoke getInvoke() {
            return invoke;
        }

        public void setInvoke(BaseInvoke invoke) {
            this.invoke = invoke;
        }
    }

    /**
     * A hot blog entry carries only its invoke type and invoke object; CommunityTabFragment hands
     * the list to CommRecommendView through fillHotData.
     */
    public static class HotBlogListBean implements Serializable {
        private int invokeType;
        private BaseInvoke invoke;

        public int getInvokeType() {
            return invokeType;
        }

        public void setInvokeType(int invokeType) {
            this.invokeType = invokeType;
        }

        public BaseInvoke getInvoke() {
            return invoke;
        }

        public void setInvoke(BaseInvoke invoke) {
            this.invoke = invoke;
        }
    }

    public static class BannerAdBean implements Serializable {
        private int invokeType;
        private String bigImgUrl;
        private int imgRatio;
        private BaseInvoke invoke;

        public int getInvokeType() {
            return invokeType;
        }

        public void setInvokeType(int invokeType) {
            this.invokeType = invokeType;
        }

        public String getBigImgUrl() {
            return bigImgUrl;
        }

        public void setBigImgUrl(String bigImgUrl) {
            this.bigImgUrl = bigImgUrl;
        }

        public int getImgRatio() {
            return imgRatio;
        }

        public void setImgRatio(int imgRatio) {
            this.imgRatio = imgRatio;
        }

        public BaseInvoke getInvoke() {
            return invoke;
        }

        public void setInvoke(BaseInvoke invoke) {
            this.invoke = invoke;
        }
    }

    /**
     * Items of the list that fillMyCommunityData passes to the my-community view.
     */
    public static class MyCommunityListBean implements Serializable {
        private int invokeType;
        private String keyword;
        private String srpId;
        private String logo;
        private int mutuallyCount;
        private BaseInvoke invoke;

        /** 本地类型: 0 为服务端返回的社区, 其它(如 -1)为本地加的"添加"格子, 不参与解析. */
        private transient int localType;

        /**
         * A Java-serialized copy loses localType and reads back as 0, so a local add cell would
         * then look like a server item.
         */
        public int getLocalType() {
            return localType;
        }

        public void setLocalType(int localType) {
            this.localType = localType;
        }

        public int getInvokeType() {
            return invokeType;
        }

        public void setInvokeType(int invokeType) {
            this.invokeType = invokeType;
        }

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getSrpId() {
            return srpId;
        }

        public void setSrpId(String srpId) {
            this.srpId = srpId;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getMutuallyCount() {
            return mutuallyCount;
        }

        public void setMutuallyCount(int mutuallyCount) {
            this.mutuallyCount = mutuallyCount;
        }

        public BaseInvoke getInvoke() {
            return invoke;
        }

        public void setInvoke(BaseInvoke invoke) {
            this.invoke = invoke;
        }
    }
}
