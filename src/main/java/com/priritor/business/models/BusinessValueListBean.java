/*
 * Holds the parsed sections of one business feed response: carousel images, channel navigation, a
 * dynamic list, organisations, live items, headline items and app settings. The four list getters
 * never return null. getDynamic and getSetinfo pass null straight through, so callers must check
 * those two. Each setter stores the given reference itself, not a copy.
 */
package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

import java.util.ArrayList;

/**
 * 个人企业动态values实体
 */
public class BusinessValueListBean implements DontObfuscateInterface{
    private ArrayList<BusinessCarouseImageBean> img;//banner图片
    private ArrayList<BusinessChannelBean> nav;//频道导航
    private BusinessDynamicListBean dynamic;//动态
    private ArrayList<BusinessOrganBean> organ;//加入企业 之前关注企业
    private ArrayList<BusinessDynamicItemBean> live;//企业直播
    private ArrayList<BusinessToplineBean> topline;//头条
    private BusinessSetInfoBean setinfo;//appset信息
    /**
     * When img is unset, this builds a new empty list on every call and does not store it, so
     * adding to that result leaves the bean unchanged. Once setImg has given a list, that same
     * object is returned and edits to it are shared.
     */
    public ArrayList<BusinessCarouseImageBean> getImg()
    {
        if(img == null)
        {
            return new ArrayList<BusinessCarouseImageBean>();
        }
        return img;
    }
    public void setImg(ArrayList<BusinessCarouseImageBean> img)
    {
        this.img = img;
    }
    public ArrayList<BusinessChannelBean> getNav()
    {
        if(nav == null)
        {
            return new ArrayList<BusinessChannelBean>();
        }
        return nav;
    }
    public void setNav(ArrayList<BusinessChannelBean> nav)
    {
        this.nav = nav;
    }
    public BusinessDynamicListBean getDynamic()
    {
        // Returns null until setDynamic gives a value, since no default is built here.
        return dynamic;
    }
    public void setDynamic(BusinessDynamicListBean dynamic)
    {
        this.dynamic = dynamic;
    }
    public ArrayList<BusinessOrganBean> getOrgan()
    {
        if(organ == null)
        {
            return new ArrayList<BusinessOrganBean>();
        }
        return organ;
    }
    public void setOrgan(ArrayList<BusinessOrganBean> organ)
    {
        this.organ = organ;
    }
    public ArrayList<BusinessDynamicItemBean> getLive()
    {
        if(live == null)
        {
            return new ArrayList<BusinessDynamicItemBean>();
        }
        return live;
    }
    public void setLive(ArrayList<BusinessDynamicItemBean> live)
    {
        this.live = live;
    }
    public ArrayList<BusinessToplineBean> getTopline()
    {
        if(topline == null)
        {
            return new ArrayList<BusinessToplineBean>();
        }
        return topline;
    }
    public void setTopline(ArrayList<BusinessToplineBean> topline)
    {
        this.topline = topline;
    }
    public BusinessSetInfoBean getSetinfo()
    {
        return setinfo;
    }
    public void setSetinfo(BusinessSetInfoBean setinfo)
    {
        this.setinfo = setinfo;
    }
    
}
