/*
 * Holds a video_url string and a shop_info list whose elements are
 * DougouSelfGoodsInfo.GoodListBean, a type reused from another model. Serializing this object
 * works only if that element type is Serializable too.
 */
package com.priritor.special.models;

import java.io.Serializable;
import java.util.ArrayList;

public class ShortVideoInfo implements Serializable {
    private String video_url;
    private ArrayList<DougouSelfGoodsInfo.GoodListBean> shop_info;

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public ArrayList<DougouSelfGoodsInfo.GoodListBean> getShop_info() {
        return shop_info;
    }

    public void setShop_info(ArrayList<DougouSelfGoodsInfo.GoodListBean> shop_info) {
        this.shop_info = shop_info;
    }
}
