/*
 * Serializable holder for one industry entry on the home page: an icon, a name and an address,
 * with plain getters and setters.
 */
package com.veldania.priritor.chuanglian.net.module;

import java.io.Serializable;

/**
 * 创联购首页行业
 */
public class ChuangLianGouMainListIndustryBean implements Serializable {
    /**
     * No annotation renames these fields, so a parser that maps JSON keys by field name needs the
     * keys spelled exactly industry_icon, industry_name and industry_url.
     */
    private String industry_icon;
    private String industry_name;
    private String industry_url;

    public String getIndustry_icon() {
        return industry_icon;
    }

    public void setIndustry_icon(String industry_icon) {
        this.industry_icon = industry_icon;
    }

    public String getIndustry_name() {
        return industry_name;
    }

    public void setIndustry_name(String industry_name) {
        this.industry_name = industry_name;
    }

    public String getIndustry_url() {
        return industry_url;
    }

    public void setIndustry_url(String industry_url) {
        this.industry_url = industry_url;
    }
}
