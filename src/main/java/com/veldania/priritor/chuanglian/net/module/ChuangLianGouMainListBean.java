/*
 * Holds the user-side home page data that Gson parses from the response body: menu and slide lists
 * of the same slide entry type, plus an industry list. The slide and industry getters return an
 * empty list when their field is null, but the menu getter returns its field as is, null included.
 */
package com.veldania.priritor.chuanglian.net.module;

import com.veldania.priritor.DontObfuscateInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 创联购首页
 */
public class ChuangLianGouMainListBean implements DontObfuscateInterface {

    private List<ChuangLianGouMainListSlideBean> menu;

    private List<ChuangLianGouMainListSlideBean> slide;

    private List<ChuangLianGouMainListIndustryBean> industry;

    public List<ChuangLianGouMainListSlideBean> getMenu() {
        return menu;
    }

    public void setMenu(List<ChuangLianGouMainListSlideBean> menu) {
        this.menu = menu;
    }

    public List<ChuangLianGouMainListSlideBean> getSlide() {
        if (slide == null) {
            // This is a new list on each call, so items added to it are not stored in this bean.
            return new ArrayList<>();
        }
        return slide;
    }

    public void setSlide(List<ChuangLianGouMainListSlideBean> slide) {
        this.slide = slide;
    }

    public List<ChuangLianGouMainListIndustryBean> getIndustry() {
        if (industry == null) {
            return new ArrayList<>();
        }
        return industry;
    }

    public void setIndustry(List<ChuangLianGouMainListIndustryBean> industry) {
        this.industry = industry;
    }

}
