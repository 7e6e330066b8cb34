/*
 * Reply describing one goods entry: a selection flag, thumbnail, title, market price and id, each
 * with a getter and setter, on top of what BaseResponse takes from its JsonObject.
 */
package com.veldania.priritor.live.net.resp;

import java.io.Serializable;
import com.google.gson.JsonObject;
import com.veldania.priritor.live.net.BaseResponse;

public class RobotMallGoodsResp extends BaseResponse implements Serializable {

    /**
     * A boolean read through isSelect, unlike the String fields beside it.
     */
    private boolean select;
    private String thumb;
    private String title;
    /**
     * Price kept as a String, so no number formatting or arithmetic happens here.
     */
    private String marketprice;

    public RobotMallGoodsResp(JsonObject element) {
        super(element);
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMarketprice() {
        return marketprice;
    }

    public void setMarketprice(String marketprice) {
        this.marketprice = marketprice;
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
