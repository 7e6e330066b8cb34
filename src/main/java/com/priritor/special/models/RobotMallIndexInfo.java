/*
 * Bundles two strings, search and goodsList, with four lists of nested beans: ads, navs, mofang
 * and goods. The beans are plain holders. The only behaviour is MofangBean.type, which hands the
 * item to a TypeFactory from the multi-type adapter package so that the factory decides its view
 * type. Every nested class implements Serializable so the whole object graph serializes with the
 * outer object. Every setter keeps the given reference instead of copying it.
 */
package com.priritor.special.models;

import com.priritor.special.views.adapter.mutiadapter.ItemVisitable;
import com.priritor.special.views.adapter.mutiadapter.TypeFactory;
import java.io.Serializable;
import java.util.ArrayList;

public class RobotMallIndexInfo implements Serializable {
    private String search;
    /**
     * goodsList is a single String, separate from the goods list below; nothing in this class
     * links the two.
     */
    private String goodsList;
    /**
     * Each list is null until its setter runs, so an index with no ads and one never filled look
     * different to readers.
     */
    private ArrayList<AdsBean> ads;
    private ArrayList<NavsBean> navs;
    private ArrayList<MofangBean> mofang;
    private ArrayList<GoodsBean> goods;

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(String goodsList) {
        this.goodsList = goodsList;
    }

    public ArrayList<AdsBean> getAds() {
        return ads;
    }

    public void setAds(ArrayList<AdsBean> ads) {
        this.ads = ads;
    }

    public ArrayList<NavsBean> getNavs() {
        return navs;
    }

    public void setNavs(ArrayList<NavsBean> navs) {
        this.navs = navs;
    }

    public ArrayList<MofangBean> getMofang() {
        return mofang;
    }

    public void setMofang(ArrayList<MofangBean> mofang) {
        this.mofang = mofang;
    }

    public ArrayList<GoodsBean> getGoods() {
        return goods;
    }

    public void setGoods(ArrayList<GoodsBean> goods) {
        this.goods = goods;
    }

    /**
     * Each ad is a thumb and a link, both unchecked strings.
     */
    public static class AdsBean implements Serializable {
        private String thumb;
        private String link;

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    public static class NavsBean implements Serializable {
        private String navname;
        private String icon;
        private String url;
        /**
         * An int, unlike the string fields beside it, so it defaults to 0 when unset rather than
         * null.
         */
        private int is_zhibo;

        public String getNavname() {
            return navname;
        }

        public void setNavname(String navname) {
            this.navname = navname;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getIs_zhibo() {
            return is_zhibo;
        }

        public void setIs_zhibo(int is_zhibo) {
            this.is_zhibo = is_zhibo;
        }
    }

    /**
     * The only nested bean here that implements ItemVisitable, so only mofang entries can go
     * through a TypeFactory for a view type.
     */
    public static class MofangBean implements Serializable, ItemVisitable {
        private ArrayList<ListBean> list;
        /**
         * Silences an unchecked warning raised by the call below; it has no effect at runtime.
         */
        @SuppressWarnings("unchecked")
        @Override
        public int type(TypeFactory typeFactory) {
            // The view type comes entirely from the factory: this method passes itself and returns
            // the factory's answer unchanged, so the mapping from MofangBean to a type number
            // lives in TypeFactory.
            return typeFactory.type(this);
        }

        public ArrayList<ListBean> getList() {
            return list;
        }

        public void setList(ArrayList<ListBean> list) {
            this.list = list;
        }

        /**
         * Each mofang group holds its own list of img and url pairs. This ListBean is a different
         * type from RobotMallNewsInfo.ListBean despite the shared simple name.
         */
        public static class ListBean implements Serializable {
            private String img;
            private String url;

            public String getImg() {
                return img;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * One goods entry; every field, prices included, is a String.
     */
    public static class GoodsBean implements Serializable {
        private String title;
        private String thumb;
        /**
         * marketprice and dikou_money are text, so any price math or comparison needs parsing
         * first, with null possible for unset values.
         */
        private String marketprice;
        private String dikou_money;
        private String coin_bbname;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumb() {
            return thumb;
        }

        public void setThumb(String thumb) {
            this.thumb = thumb;
        }

        public String getMarketprice() {
            return marketprice;
        }

        public void setMarketprice(String marketprice) {
            this.marketprice = marketprice;
        }

        public String getDikou_money() {
            return dikou_money;
        }

        public void setDikou_money(String dikou_money) {
            this.dikou_money = dikou_money;
        }

        public String getCoin_bbname() {
            return coin_bbname;
        }

        public void setCoin_bbname(String coin_bbname) {
            this.coin_bbname = coin_bbname;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
