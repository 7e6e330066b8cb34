/*
 * Goods-list search request: setParams adds the act, i and keyword fields, and the request goes to
 * a fixed path on the mall host from getRobotMallHost; parsing is left to BaseUrlRequest.
 */
package com.priritor.platform.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 商品列表
 */

public class SearchGoodsReq extends BaseUrlRequest {
    public String url = getRobotMallHost()+ "api/yunyue/goodsYunyue.php";

    public SearchGoodsReq(int id, IVolleyResponse response) {
        super(id, response);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String act, String i, String keyword) {
        addParams("act", act);
        addParams("i", i);
        addParams("keyword", keyword);
    }

}
