/*
 * Each of the four parts is its own static nested bean, held by reference and null until set, so
 * getUser_info().getUserName() throws NullPointerException if that part was never set. The class
 * computes nothing and only carries values between whoever fills it and whoever shows them. Every
 * nested bean is Serializable and holds only strings, so the whole tree can go through Java
 * serialization.
 */
package com.priritor.special.models;

import java.io.Serializable;

/**
 * User center page data of a community member: community info, user profile, counters and shop entry.
 */
public class OrgUserCenterInfo implements Serializable {
    private InfoBean info;
    private UserInfoBean user_info;
    private StatInfoBean stat_info;
    private ShopInfoBean shop_info;

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    public StatInfoBean getStat_info() {
        return stat_info;
    }

    public void setStat_info(StatInfoBean stat_info) {
        this.stat_info = stat_info;
    }

    public ShopInfoBean getShop_info() {
        return shop_info;
    }

    public void setShop_info(ShopInfoBean shop_info) {
        this.shop_info = shop_info;
    }

    /**
     * InfoBean holds string fields only; authzh and bg_url are kept as given, without checks.
     */
    public static class InfoBean implements Serializable {
        private String organization;
        private String intro;
        private String authzh;
        private String bg_url;

        public String getOrganization() {
            return organization;
        }

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getAuthzh() {
            return authzh;
        }

        public void setAuthzh(String authzh) {
            this.authzh = authzh;
        }

        public String getBg_url() {
            return bg_url;
        }

        public void setBg_url(String bg_url) {
            this.bg_url = bg_url;
        }
    }

    /**
     * A separate type from LogisticsHomeInfo.UserInfoBean despite the shared simple name, so
     * references must name the outer class to pick the right one.
     */
    public static class UserInfoBean implements Serializable {
        /**
         * userid and userName follow a different case pattern from user_info on the outer class;
         * code mapping names by text must use each exactly as written.
         */
        private String userid;
        private String userName;
        private String imageUrl;
        private String bgImageUrl;
        /**
         * sex is a string with no fixed codes in this class.
         */
        private String sex;
        /**
         * age and birthday are separate strings and nothing derives one from the other, so a
         * caller that sets one must set the other to keep them in step.
         */
        private String age;
        private String birthday;
        private String province;
        private String city;
        private String signature;

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getBgImageUrl() {
            return bgImageUrl;
        }

        public void setBgImageUrl(String bgImageUrl) {
            this.bgImageUrl = bgImageUrl;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }
    }

    /**
     * Both counters are strings; showing them needs no parse, but adding to one needs
     * Integer.parseInt or similar, which throws NumberFormatException on null or non-numeric text.
     */
    public static class StatInfoBean implements Serializable {
        private String create_video_num;
        private String praise_num;

        public String getCreate_video_num() {
            return create_video_num;
        }

        public void setCreate_video_num(String create_video_num) {
            this.create_video_num = create_video_num;
        }

        public String getPraise_num() {
            return praise_num;
        }

        public void setPraise_num(String praise_num) {
            this.praise_num = praise_num;
        }
    }

    public static class ShopInfoBean implements Serializable {
        /**
         * shop_show is a string, not a boolean, so a test of whether to show the shop compares
         * text; my_shop_url is kept as given.
         */
        private String shop_show;
        private String my_shop_url;

        public String getShop_show() {
            return shop_show;
        }

        public void setShop_show(String shop_show) {
            this.shop_show = shop_show;
        }

        public String getMy_shop_url() {
            return my_shop_url;
        }

        public void setMy_shop_url(String my_shop_url) {
            this.my_shop_url = my_shop_url;
        }
    }
}
