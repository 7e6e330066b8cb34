/*
 * Describes one splash advert: its image url, the window between expiredStartTime and
 * expiredEndTime, an offset and a display time, and how a tap is handled. The tap target is given
 * at two levels: the flat isJump, jumpType and jumpUrl fields, and the nested JumpData, which
 * carries the category, title, keyword, srpId, url, image and invokeType a target page reads. Both
 * levels are plain serializable beans with get/set pairs and no logic, so any rule about which
 * fields apply is left to the code that reads them.
 */
package com.veldania.priritor.module;

/**
 * The splash advert: its image, when it shows, for how long and where a tap leads.
 */
public class SplashAd implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String url;
    /**
     * The window bounds are strings, not numbers, so the reader has to parse them before comparing
     * them with the clock.
     */
    private String expiredStartTime;
    private String expiredEndTime;
    private long offsetTime;
    private int exhibitionTime;
    /**
     * These int fields read 0 when never set, so an unset isJump or jumpType cannot be told apart
     * from a sent 0.
     */
    private int isJump;
    private int jumpType;
    private String jumpUrl;
    private int topMenuStart;
    /**
     * Stays null unless a nested target is set, so readers must check it before reaching into it.
     */
    private JumpData jumpData;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getExpiredStartTime() { return expiredStartTime; }
    public void setExpiredStartTime(String expiredStartTime) { this.expiredStartTime = expiredStartTime; }
    public String getExpiredEndTime() { return expiredEndTime; }
    public void setExpiredEndTime(String expiredEndTime) { this.expiredEndTime = expiredEndTime; }
    public long getOffsetTime() { return offsetTime; }
    public void setOffsetTime(long offsetTime) { this.offsetTime = offsetTime; }
    public int getExhibitionTime() { return exhibitionTime; }
    public void setExhibitionTime(int exhibitionTime) { this.exhibitionTime = exhibitionTime; }
    public int getIsJump() { return isJump; }
    public void setIsJump(int isJump) { this.isJump = isJump; }
    public int getJumpType() { return jumpType; }
    public void setJumpType(int jumpType) { this.jumpType = jumpType; }
    public String getJumpUrl() { return jumpUrl; }
    public void setJumpUrl(String jumpUrl) { this.jumpUrl = jumpUrl; }
    public int getTopMenuStart() { return topMenuStart; }
    public void setTopMenuStart(int topMenuStart) { this.topMenuStart = topMenuStart; }
    public JumpData getJumpData() { return jumpData; }
    public void setJumpData(JumpData jumpData) { this.jumpData = jumpData; }
    /**
     * Where a tap on the splash leads.
     */
    public static class JumpData implements java.io.Serializable {

        /**
         * JumpData needs its own Serializable and version because serializing a SplashAd also
         * writes its jumpData field whenever that field is not null.
         */
        private static final long serialVersionUID = 1L;

        private String category;
        private String title;
        private String keyword;
        private String srpId;
        private String url;
        private String image;
        private int invokeType;

        public String getCategory() { return category; }
        public void setCategory(String category) { this.category = category; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getKeyword() { return keyword; }
        public void setKeyword(String keyword) { this.keyword = keyword; }
        public String getSrpId() { return srpId; }
        public void setSrpId(String srpId) { this.srpId = srpId; }
        public String getUrl() { return url; }
        public void setUrl(String url) { this.url = url; }
        public String getImage() { return image; }
        public void setImage(String image) { this.image = image; }
        public int getInvokeType() { return invokeType; }
        public void setInvokeType(int invokeType) { this.invokeType = invokeType; }
    }

}
