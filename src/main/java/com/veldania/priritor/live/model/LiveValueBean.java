/*
 * Typed view of the live home reply. The constructor hands the raw JSON to BaseResponse, which
 * keeps head and body reachable, and the fields below hold the parsed sections. Nothing here fills
 * those fields from the JSON, so they stay null or 0 until their setters run, and screens must
 * null-check each list and sub-object. The nested types are plain serializable holders for the
 * button, the notice and the category entries.
 */
package com.veldania.priritor.live.model;

import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Body of the live home list: categories, the create-live button, the notice line, and the
 * item lists (items are BaseDelegatedMod, picked by viewType).
 */
public class LiveValueBean extends BaseResponse {

    /**
     * Held apart from foreshowViewList, and nothing here keeps the count equal to that list's
     * size.
     */
    private int foreshowCount;
    /**
     * The getters of the three lists return the stored reference rather than a copy, so a caller's
     * changes to a returned list show up here too.
     */
    private List<BaseDelegatedMod> foreshowViewList;
    private List<BaseDelegatedMod> liveList;
    private List<BaseDelegatedMod> rollImgList;
    private CreateButtonBean createButton;
    private LiveNotice liveNotice;
    private List<LiveCategroyListBean> liveCategroyList;

    public LiveValueBean(JsonObject element) {
        super(element);
    }

    public int getForeshowCount() {
        return foreshowCount;
    }

    public void setForeshowCount(int foreshowCount) {
        this.foreshowCount = foreshowCount;
    }

    public List<BaseDelegatedMod> getForeshowViewList() {
        return foreshowViewList;
    }

    public void setForeshowViewList(List<BaseDelegatedMod> foreshowViewList) {
        this.foreshowViewList = foreshowViewList;
    }

    public List<BaseDelegatedMod> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<BaseDelegatedMod> liveList) {
        this.liveList = liveList;
    }

    public List<BaseDelegatedMod> getRollImgList() {
        return rollImgList;
    }

    public void setRollImgList(List<BaseDelegatedMod> rollImgList) {
        this.rollImgList = rollImgList;
    }

    public CreateButtonBean getCreateButton() {
        return createButton;
    }

    public void setCreateButton(CreateButtonBean createButton) {
        this.createButton = createButton;
    }

    public LiveNotice getLiveNotice() {
        return liveNotice;
    }

    public void setLiveNotice(LiveNotice liveNotice) {
        this.liveNotice = liveNotice;
    }

    public List<LiveCategroyListBean> getLiveCategroyList() {
        return liveCategroyList;
    }

    public void setLiveCategroyList(List<LiveCategroyListBean> liveCategroyList) {
        this.liveCategroyList = liveCategroyList;
    }

    /** The "start a live" button: shown or not, its text and where it leads. */
    public static class CreateButtonBean implements Serializable {
        /**
         * Stored as an int rather than a boolean. The shown code gives its values no meaning, and
         * unset it reads 0.
         */
        private int isShow;
        private String title;
        private String url;

        public int getIsShow() {
            return isShow;
        }

        public void setIsShow(int isShow) {
            this.isShow = isShow;
        }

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
    }

    /**
     * Holds the notice line's content and the address it points to. It is a different type from
     * LiveSeriesListResp.LiveNotice, which has other fields.
     */
    public static class LiveNotice implements Serializable {
        private String content;
        private String url;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * cateId is a String here, while LiveCateResp's category entry stores it as an int, so moving
     * a value between the two types needs a conversion.
     */
    public static class LiveCategroyListBean implements Serializable {
        private String cateId;
        private String category;

        public String getCateId() {
            return cateId;
        }

        public void setCateId(String cateId) {
            this.cateId = cateId;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }
    }
}
