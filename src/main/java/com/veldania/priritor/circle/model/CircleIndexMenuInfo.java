/*
 * Holds the values of one index-page head as plain private fields, each read and written through a
 * getter and setter with no checks or derived values. Nothing is computed here: numbers stay 0,
 * strings null and the boolean false until a setter or a deserializer fills them. With a default
 * Gson, as JSONUtils creates, JSON keys fill the fields of the same name, so renaming a field
 * changes which key is read.
 */
package com.veldania.priritor.circle.model;

import java.io.Serializable;

/**
 * The head of a community's index page: its name and pictures, counters and the user's role in it.
 */
public class CircleIndexMenuInfo implements Serializable {

    /**
     * Fixed at 1L so Java serialization keeps accepting copies written before compatible field
     * changes; changing it makes older serialized copies fail to load.
     */
    private static final long serialVersionUID = 1L;

    private long interestId;
    private String interestName;
    private String interestLogo;
    private String bgImage;
    private String image;
    private String nickname;
    private String srpId;
    private String keyword;
    /**
     * role, is_bantalk and postedRight are ints taken as given; no value range is checked or
     * mapped here.
     */
    private int role;
    private int is_bantalk;
    private int postedRight;
    /**
     * Read through is_private(), with no get or is prefix, and written through setIs_private, so
     * callers must use those exact names.
     */
    private boolean is_private;
    private int memberCount;
    private int postCount;
    private int essenceCount;
    /**
     * atCount and followMyCount are long while the other counters are int, so they can hold values
     * past Integer.MAX_VALUE (2147483647) that the int counters cannot.
     */
    private long atCount;
    private long followMyCount;

    public long getInterestId() {
        return interestId;
    }

    public void setInterestId(long interestId) {
        this.interestId = interestId;
    }

    public String getInterestName() {
        return interestName;
    }

    public void setInterestName(String interestName) {
        this.interestName = interestName;
    }

    public String getInterestLogo() {
        return interestLogo;
    }

    public void setInterestLogo(String interestLogo) {
        this.interestLogo = interestLogo;
    }

    public String getBgImage() {
        return bgImage;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getIs_bantalk() {
        return is_bantalk;
    }

    public void setIs_bantalk(int is_bantalk) {
        this.is_bantalk = is_bantalk;
    }

    public int getPostedRight() {
        return postedRight;
    }

    public void setPostedRight(int postedRight) {
        this.postedRight = postedRight;
    }

    public boolean is_private() {
        return is_private;
    }

    public void setIs_private(boolean is_private) {
        this.is_private = is_private;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public int getPostCount() {
        return postCount;
    }

    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    public int getEssenceCount() {
        return essenceCount;
    }

    public void setEssenceCount(int essenceCount) {
        this.essenceCount = essenceCount;
    }

    public long getAtCount() {
        return atCount;
    }

    public void setAtCount(long atCount) {
        this.atCount = atCount;
    }

    public long getFollowMyCount() {
        return followMyCount;
    }

    public void setFollowMyCount(long followMyCount) {
        this.followMyCount = followMyCount;
    }
}
