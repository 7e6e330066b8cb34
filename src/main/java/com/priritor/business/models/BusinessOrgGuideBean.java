/*
 * Data holder for an org guide page: carousel images, two lists of organ beans and a set-info
 * block.
 */
package com.priritor.business.models;

import com.veldania.priritor.DontObfuscateInterface;

import java.util.ArrayList;

public class BusinessOrgGuideBean implements DontObfuscateInterface{

    private BusinessSetInfoBean setinfo;
    private ArrayList<BusinessCarouseImageBean> img;

    public ArrayList<BusinessCarouseImageBean> getImg() {
        // Each list getter returns a fresh empty list when the field is null, without storing it,
        // so adding to that result does not change the bean.
        if (img == null) {
            return new ArrayList<>();
        }
        return img;
    }

    public void setImg(ArrayList<BusinessCarouseImageBean> img) {
        this.img = img;
    }

    private ArrayList<BusinessOrganBean> organ;

    public ArrayList<BusinessOrganBean> getOrgan() {
        if (organ == null) {
            return new ArrayList<>();
        }
        return organ;
    }

    public void setOrgan(ArrayList<BusinessOrganBean> organ) {
        this.organ = organ;
    }

    private ArrayList<BusinessOrganBean> myCommunity;

    public ArrayList<BusinessOrganBean> getMyCommunity() {
        if (myCommunity == null) {
            return new ArrayList<>();
        }
        return myCommunity;
    }

    public void setMyCommunity(ArrayList<BusinessOrganBean> myCommunity) {
        this.myCommunity = myCommunity;
    }

    /**
     * No default here; returns null when the block is absent.
     */
    public BusinessSetInfoBean getSetinfo() {
        return setinfo;
    }

    public void setSetinfo(BusinessSetInfoBean setinfo) {
        this.setinfo = setinfo;
    }
}
