/*
 * Holds one feed post as plain fields on top of BaseListData, each behind a getter and setter with
 * no checks, derived values or side effects. The picture and title-icon lists and the FootItemBean
 * are stored and returned as the same objects, not copies. Unset fields stay at Java defaults: 0
 * for ids, counts and ctime, null for strings, lists and footView, so readers must handle null
 * before using them.
 */
package com.veldania.priritor.circle.model;

import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.FootItemBean;

import java.util.List;

/**
 * One post of a community feed ("blog"): the author, the text and pictures, and its counters in the foot view.
 */
public class CommunityItemData extends BaseListData {

    /**
     * Fixed at 1L so serialized copies keep loading after compatible changes; any change here
     * rejects older copies.
     */
    private static final long serialVersionUID = 1L;

    private long blogId;
    private long interestId;
    private String signId;
    private String url;
    private String desc;
    /**
     * image and titleIcon are stored and returned as the same list objects, so edits through a
     * getter change this post; either is null until set.
     */
    private List<String> image;
    /**
     * imgRatio is an int, so it cannot hold a fractional part; nothing here converts or scales it.
     */
    private int imgRatio;
    private List<String> titleIcon;
    private long userId;
    private String nickname;
    private String userLogo;
    private String roleName;
    private String communityLogo;
    /**
     * ctime is a raw long; no unit or time zone is fixed or converted here.
     */
    private long ctime;
    private int commentCount;
    /**
     * isComment, postingState and userInfo are plain ints; no range is checked or mapped here.
     */
    private int isComment;
    private int postingState;
    private String goodsInfo;
    private int userInfo;
    /**
     * Kept by reference like the lists, so changes made to the returned FootItemBean show in this
     * post.
     */
    private FootItemBean footView;

    public long getBlogId() {
        return blogId;
    }

    public void setBlogId(long blogId) {
        this.blogId = blogId;
    }

    public long getInterestId() {
        return interestId;
    }

    public void setInterestId(long interestId) {
        this.interestId = interestId;
    }

    public String getSignId() {
        return signId;
    }

    public void setSignId(String signId) {
        this.signId = signId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<String> getImage() {
        return image;
    }

    public void setImage(List<String> image) {
        this.image = image;
    }

    public int getImgRatio() {
        return imgRatio;
    }

    public void setImgRatio(int imgRatio) {
        this.imgRatio = imgRatio;
    }

    public List<String> getTitleIcon() {
        return titleIcon;
    }

    public void setTitleIcon(List<String> titleIcon) {
        this.titleIcon = titleIcon;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public void setUserLogo(String userLogo) {
        this.userLogo = userLogo;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getCommunityLogo() {
        return communityLogo;
    }

    public void setCommunityLogo(String communityLogo) {
        this.communityLogo = communityLogo;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getIsComment() {
        return isComment;
    }

    public void setIsComment(int isComment) {
        this.isComment = isComment;
    }

    public int getPostingState() {
        return postingState;
    }

    public void setPostingState(int postingState) {
        this.postingState = postingState;
    }

    public String getGoodsInfo() {
        return goodsInfo;
    }

    public void setGoodsInfo(String goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public int getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(int userInfo) {
        this.userInfo = userInfo;
    }

    public FootItemBean getFootView() {
        return footView;
    }

    public void setFootView(FootItemBean footView) {
        this.footView = footView;
    }
}
