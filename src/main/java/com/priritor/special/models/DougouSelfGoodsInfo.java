/*
 * Holds one answer about goods: a merchant flag, a merchant link and a list of goods, each with
 * display fields and a select flag. Both types are plain beans with no logic, and the nested
 * GoodListBean is Serializable too, so an instance can go through Java serialization whole.
 */
package com.priritor.special.models;

import java.io.Serializable;
import java.util.ArrayList;

public class DougouSelfGoodsInfo implements Serializable {
    /**
     * An int flag with no named values here; it starts at 0 until set.
     */
    private int ismerch;
    private String merchUrl;
    private ArrayList<GoodListBean> goodList;

    public int getIsmerch() {
        return ismerch;
    }

    public void setIsmerch(int ismerch) {
        this.ismerch = ismerch;
    }

    public String getMerchUrl() {
        return merchUrl;
    }

    public void setMerchUrl(String merchUrl) {
        this.merchUrl = merchUrl;
    }

    /**
     * Returns the stored list itself, not a copy, and null until a list is set.
     */
    public ArrayList<GoodListBean> getGoodList() {
        return goodList;
    }

    public void setGoodList(ArrayList<GoodListBean> goodList) {
        this.goodList = goodList;
    }

    public static class GoodListBean implements Serializable {
        private String id;
        private String title;
        private String thumb;
        /**
         * Price and sales stay as strings, so any sum or comparison must parse them first, and a
         * parse throws on null.
         */
        private String marketprice;
        private String sales;
        private String url;
        /**
         * Starts false and, like the other fields, is part of the serialized state.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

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

        public String getSales() {
            return sales;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
