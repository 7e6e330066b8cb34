/*
 * Plain bean for one list item: ids, title, two image fields, a video id and alias, author data,
 * three counters and three is_ flags, all as strings, plus a click flag that is not serialized.
 * Fields hold whatever was set, with no checks and no derived values.
 */
package com.priritor.special.models;

import java.io.Serializable;

/**
 * One short video in a list.
 */
public class DougouSubListInfo implements Serializable {
    private String id;
    private String title;
    /**
     * imageUrl and img_url are separate fields with separate accessors; setting one leaves the
     * other null.
     */
    private String imageUrl;
    private String img_url;
    private String video_id;
    private String video_alias;
    private String userId;
    private String nickName;
    private String userUrl;
    /**
     * Counts are kept as strings; adding one to like_num needs a parse, which throws
     * NumberFormatException on null or non-numeric text.
     */
    private String like_num;
    private String comm_num;
    private String forward_num;
    /**
     * The is_ fields are strings, not booleans, so a check must compare text; their allowed values
     * are not fixed in this class.
     */
    private String is_like;
    private String is_vorgm;
    private String is_vorgm_admin;
    /**
     * transient keeps clicking out of Java serialization, so a restored copy starts with false,
     * and Gson also skips transient fields by default.
     */
    private transient boolean clicking;
    
    public boolean isClicking() {
        return clicking;
    }
    
    public void setClicking(boolean clicking) {
        this.clicking = clicking;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getVideo_alias() {
        return video_alias;
    }

    public void setVideo_alias(String video_alias) {
        this.video_alias = video_alias;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserUrl() {
        return userUrl;
    }

    public void setUserUrl(String userUrl) {
        this.userUrl = userUrl;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getComm_num() {
        return comm_num;
    }

    public void setComm_num(String comm_num) {
        this.comm_num = comm_num;
    }

    public String getForward_num() {
        return forward_num;
    }

    public void setForward_num(String forward_num) {
        this.forward_num = forward_num;
    }

    public String getIs_like() {
        return is_like;
    }

    public void setIs_like(String is_like) {
        this.is_like = is_like;
    }

    public String getIs_vorgm() {
        return is_vorgm;
    }

    public void setIs_vorgm(String is_vorgm) {
        this.is_vorgm = is_vorgm;
    }

    public String getIs_vorgm_admin() {
        return is_vorgm_admin;
    }

    public void setIs_vorgm_admin(String is_vorgm_admin) {
        this.is_vorgm_admin = is_vorgm_admin;
    }
}
