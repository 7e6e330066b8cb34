/*
 * Carries the home page data: a shop link, the carousel images, the categories, a config for the
 * all-categories entry, the users shown in the scrolling headline, the case entries and the
 * recommended entries. It holds data only; every list stays null until a setter fills it, so
 * readers should check for null before iterating.
 */
package com.veldania.priritor.banhao.module;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页数据, 由 BanHaoMainListRequest 从返回 body 映射
 */
public class BanHaoMainListBean implements Serializable {
    private String shop_url;
    /**
     * Carousel images, in the order received.
     */
    private ArrayList<BanHaoImgesBean> carousel_list;
    /**
     * Categories; each entry has its own id, name, photo and jump link.
     */
    private ArrayList<BanHaoTypeListBean> type_list;
    /**
     * Read through its own getters; the whole object is null when never set.
     */
    private AllTypeConfig all_type_config;
    /**
     * The headline users are held as BanHaoTopLineListBean, and ToplinePartBaseBean.changeToPart
     * can pair a list such as this one for a two-line headline view.
     */
    private ArrayList<BanHaoTopLineListBean> grab_user_list;
    private ArrayList<BanHaoCaseListBean> case_reward_list;
    private ArrayList<BanHaoRecommendListBean> recommend_list;

    public String getShop_url() {
        return shop_url;
    }

    public void setShop_url(String shop_url) {
        this.shop_url = shop_url;
    }

    public ArrayList<BanHaoImgesBean> getCarousel_list() {
        return carousel_list;
    }

    public void setCarousel_list(ArrayList<BanHaoImgesBean> carousel_list) {
        this.carousel_list = carousel_list;
    }

    public ArrayList<BanHaoTypeListBean> getType_list() {
        return type_list;
    }

    public void setType_list(ArrayList<BanHaoTypeListBean> type_list) {
        this.type_list = type_list;
    }

    public AllTypeConfig getAll_type_config() {
        return all_type_config;
    }

    public void setAll_type_config(AllTypeConfig all_type_config) {
        this.all_type_config = all_type_config;
    }

    public ArrayList<BanHaoTopLineListBean> getGrab_user_list() {
        return grab_user_list;
    }

    public void setGrab_user_list(ArrayList<BanHaoTopLineListBean> grab_user_list) {
        this.grab_user_list = grab_user_list;
    }

    public ArrayList<BanHaoCaseListBean> getCase_reward_list() {
        return case_reward_list;
    }

    public void setCase_reward_list(ArrayList<BanHaoCaseListBean> case_reward_list) {
        this.case_reward_list = case_reward_list;
    }

    public ArrayList<BanHaoRecommendListBean> getRecommend_list() {
        return recommend_list;
    }

    public void setRecommend_list(ArrayList<BanHaoRecommendListBean> recommend_list) {
        this.recommend_list = recommend_list;
    }

    /**
     * Static so it can be created without an outer instance, and Serializable so the enclosing
     * bean stays serializable with it as a field.
     */
    public static class AllTypeConfig implements Serializable {
        /**
         * Kept as a String flag, not a boolean, so callers compare its text themselves.
         */
        private String is_show_all_type;
        private String jump_url;

        public String getIs_show_all_type() {
            return is_show_all_type;
        }

        public void setIs_show_all_type(String is_show_all_type) {
            this.is_show_all_type = is_show_all_type;
        }

        public String getJump_url() {
            return jump_url;
        }

        public void setJump_url(String jump_url) {
            this.jump_url = jump_url;
        }
    }
}
