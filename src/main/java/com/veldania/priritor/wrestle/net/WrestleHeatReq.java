/*
 * Logs a page view to the PageViewLog endpoint under key 16010, always with the signed-in user's
 * id. There are two forms. The four-argument form sends item_id with both a data type and a source
 * flag. The three-argument form sends match_id and puts its flag into data_type.
 */
package com.veldania.priritor.wrestle.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class WrestleHeatReq extends BaseUrlRequest {

    public WrestleHeatReq(int key, IVolleyResponse response) {
        super(key, response);
    }

    public String url = getGDSJHost() + "WebApi/PageViewLog";

    @Override
    public String getUrl() {
        return url;
    }

    //热度
    public void setParams(String videoId, int type, int fromFlag) {
        // Here data_type carries the type argument, while the request's "type" parameter carries
        // fromFlag.
        addParams("userId", SYUserManager.getInstance().getUserId());
        addParams("item_id", videoId);
        addParams("data_type", "" + type);
        addParams("type", "" + fromFlag);
    }

    /**
     * This form sends no "type" parameter, and fromFlag fills data_type.
     */
    public void setParams(String videoId, int fromFlag) {
        addParams("userId", SYUserManager.getInstance().getUserId());
        addParams("match_id", videoId);
        addParams("data_type", "" + fromFlag);

    }


    public static void send(IVolleyResponse callback, String videoId, int type, int fromFlag) {
        WrestleHeatReq req = new WrestleHeatReq(16010, callback);
        req.setParams(videoId, type, fromFlag);
        CMainHttp.getInstance().doRequest(req);
    }

    /**
     * Builds the match_id form of the request.
     */
    public static void send(IVolleyResponse callback, String videoId, int fromFlag) {
        WrestleHeatReq req = new WrestleHeatReq(16010, callback);
        req.setParams(videoId, fromFlag);
        CMainHttp.getInstance().doRequest(req);
    }
}
