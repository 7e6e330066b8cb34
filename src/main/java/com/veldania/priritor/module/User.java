/*
 * Holds the signed-in user's identity, tokens, profile, level and drink promotion. Identity, token
 * and level fields use name()/name_$eq(..). The profile extras (bigImage, refreshToken, openid,
 * sex, province_mine, city_mine, birth_mine) use getX/setX. The fields email, signature, bgUrl,
 * opid, appId, private_key, inviterType, centerUserId, giveDrink and activityDrink have only
 * readers, so no caller can set them through this class. The nested ActivityDrink holds the list
 * of Promotions the user may claim.
 */
package com.veldania.priritor.module;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user, as the login replies give it (gson maps the JSON keys to these fields). The
 * accessors keep the name()/name_$eq(..) form the callers use.
 */
public class User implements Serializable {

    /**
     * With a fixed serial version, a stored User written before a field was added still reads
     * back, with that field left at null or 0.
     */
    private static final long serialVersionUID = 1L;

    /**
     * userId is a primitive long, so a reply without one leaves it at 0, not null.
     */
    private long userId;
    private String userName;
    private String userType;
    private String name;
    private String image;
    private String bigImage;
    private String token;
    private String email;
    private String signature;
    private String bgUrl;
    private String refreshToken;
    private String openid;
    private int sex;
    private String province_mine;
    private String city_mine;
    private String birth_mine;
    private String inviterType;
    private String centerUserId;
    private int giveDrink;
    /**
     * activityDrink stays null unless the reply carries it, so a caller needs a null check at each
     * level before calling getActivityDrink().getPromotions().
     */
    private ActivityDrink activityDrink;
    private String opid;
    private String appId;
    private String private_key;
    private String user_level;
    private String user_level_title;
    private String user_level_time;

    public long userId() { return userId; }
    public void userId_$eq(long userId) { this.userId = userId; }

    public String userName() { return userName; }
    public void userName_$eq(String userName) { this.userName = userName; }

    public String userType() { return userType; }
    public void userType_$eq(String userType) { this.userType = userType; }

    public String name() { return name; }
    public void name_$eq(String name) { this.name = name; }

    public String image() { return image; }
    public void image_$eq(String image) { this.image = image; }

    public String token() { return token; }
    public void token_$eq(String token) { this.token = token; }

    public String email() { return email; }

    public String signature() { return signature; }

    public String bgUrl() { return bgUrl; }

    public String user_level() { return user_level; }
    public void user_level_$eq(String userLevel) { this.user_level = userLevel; }

    public String user_level_title() { return user_level_title; }
    public void user_level_title_$eq(String title) { this.user_level_title = title; }

    public String user_level_time() { return user_level_time; }
    public void user_level_time_$eq(String time) { this.user_level_time = time; }

    public String getBigImage() { return bigImage; }
    public void setBigImage(String bigImage) { this.bigImage = bigImage; }

    public String getRefreshToken() { return refreshToken; }
    public void setRefreshToken(String refreshToken) { this.refreshToken = refreshToken; }

    public String getOpenid() { return openid; }
    public void setOpenid(String openid) { this.openid = openid; }

    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }

    public String getProvince_mine() { return province_mine; }
    public void setProvince_mine(String province) { this.province_mine = province; }

    public String getCity_mine() { return city_mine; }
    public void setCity_mine(String city) { this.city_mine = city; }

    public String getBirth_mine() { return birth_mine; }
    public void setBirth_mine(String birth) { this.birth_mine = birth; }

    public String getOpid() { return opid; }
    public String getAppId() { return appId; }
    public String getPrivate_key() { return private_key; }

    public String getInviterType() { return inviterType; }

    public String getCenterUserId() { return centerUserId; }

    public int getGiveDrink() { return giveDrink; }

    public ActivityDrink getActivityDrink() { return activityDrink; }

    /** The drink promotion the user may claim. */
    public static class ActivityDrink implements Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * The promotion list is returned as held, with no copy, and may be null.
         */
        private List<Promotions> promotions;

        public List<Promotions> getPromotions() { return promotions; }
    }
}
