/*
 * Serializable model for one home ball, plus static category tests. The category constants feed
 * two fixed lists: ENABLED, the categories whose page shows inside the home tab, and SUBSCRIBABLE,
 * the ones a user can subscribe to. isEnable and isEnableSub only test whether a category string
 * is in a list. The instance fields hold the ball's ids, title, target url or srp, its flags for
 * stop, fixed position, subscription and pay, and a short-video channel id.
 */
package com.veldania.priritor.module;

import java.io.Serializable;

/**
 * One home "ball": a channel, subscription or web entry on the home page, as the ball list replies
 * give it.
 */
public class HomeBallBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /* categories */
    public static final String HEADLINE = "headline";
    public static final String YAOWEN = "yaowen";
    public static final String SRP = "srp";
    public static final String INTEREST = "interest";
    public static final String SPECIAL = "special";
    public static final String SPECIAL_TOPIE = "specialtopic";
    public static final String GROUP_NEWS = "groupnews";
    public static final String RECOMMEND = "recommend";
    /**
     * OTHERWEB is subscribable but not in ENABLED, so its page is not shown inside the home tab.
     */
    public static final String OTHERWEB = "otherweb";
    public static final String CHANNEL = "channel";
    /**
     * HISTORY is in neither list, so isEnable and isEnableSub both return false for it.
     */
    public static final String HISTORY = "history";

    /** Categories whose page can be shown inside the home tab. */
    private static final java.util.List<String> ENABLED = java.util.Arrays.asList(
            HEADLINE, YAOWEN, SRP, INTEREST, SPECIAL, SPECIAL_TOPIE, GROUP_NEWS, RECOMMEND, CHANNEL);
    /** Categories a user may subscribe to or unsubscribe from. */
    private static final java.util.List<String> SUBSCRIBABLE = java.util.Arrays.asList(
            SRP, INTEREST, SPECIAL, SPECIAL_TOPIE, GROUP_NEWS, OTHERWEB);

    /**
     * Exact, case-sensitive match against ENABLED. For example, "srp" gives true, while "SRP" and
     * "history" give false. null also gives false, because the list holds no null.
     */
    public static boolean isEnable(String category) {
        return ENABLED.contains(category);
    }

    /**
     * Same exact test against SUBSCRIBABLE. "otherweb" gives true though isEnable rejects it,
     * while "headline", "yaowen", "recommend" and "channel" give false though isEnable accepts
     * them.
     */
    public static boolean isEnableSub(String category) {
        return SUBSCRIBABLE.contains(category);
    }

    /**
     * The long id defaults to 0 when unset and is separate from the string subscribeId and
     * groupId.
     */
    private long id;
    private int groupType;
    private String subscribeId;
    private String groupId;
    private String title;
    private String category;
    private String keyword;
    private String srpId;
    private String image;
    private String url;
    private int invokeType;
    /** 0 normal, 1 stopped, 2 newly added. */
    private int isStop;
    /** 1 when the ball keeps its place at the end. */
    private int lastFixed;
    /**
     * subscription and sub are two separate flags with their own accessors, and setting one leaves
     * the other unchanged.
     */
    private boolean subscription;
    private boolean sub;
    private boolean vip;
    private boolean payChannel;
    private String sy_channel;
    private String moduleUuid;
    private String md5;
    /** Id of the short-video channel the ball shows. */
    private String cid;

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public String getSubscribeId() { return subscribeId; }
    public void setSubscribeId(String subscribeId) { this.subscribeId = subscribeId; }
    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public String getSrpId() { return srpId; }
    public void setSrpId(String srpId) { this.srpId = srpId; }
    public String getImage() { return image; }
    public void setImage(String image) { this.image = image; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getInvokeType() { return invokeType; }
    public void setInvokeType(int invokeType) { this.invokeType = invokeType; }
    public int getIsStop() { return isStop; }
    public void setIsStop(int isStop) { this.isStop = isStop; }
    public int getLastFixed() { return lastFixed; }
    public void setLastFixed(int lastFixed) { this.lastFixed = lastFixed; }
    public boolean isSubscription() { return subscription; }
    public void setSubscription(boolean subscription) { this.subscription = subscription; }
    public boolean isSub() { return sub; }
    public void setSub(boolean sub) { this.sub = sub; }
    public boolean isVIP() { return vip; }
    public void setVIP(boolean vip) { this.vip = vip; }
    public boolean isPayChannel() { return payChannel; }
    public void setPayChannel(boolean payChannel) { this.payChannel = payChannel; }
    public String getSy_channel() { return sy_channel; }
    public void setSy_channel(String syChannel) { this.sy_channel = syChannel; }
    /**
     * The accessor names spell MD5 in capitals while the field is md5, so a search for getMd5
     * finds nothing.
     */
    public String getMD5() { return md5; }
    public void setMD5(String md5) { this.md5 = md5; }
    public String getCid() { return cid; }
    public void setCid(String cid) { this.cid = cid; }
    public int getGroupType() { return groupType; }
    public void setGroupType(int groupType) { this.groupType = groupType; }
    public String getModuleUuid() { return moduleUuid; }
    public void setModuleUuid(String moduleUuid) { this.moduleUuid = moduleUuid; }
}
