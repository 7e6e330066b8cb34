/*
 * Requests group info for a player from the getGroupInfo endpoint as a GET request. It uses
 * whatever request code the caller supplies.
 */
package com.veldania.priritor.wrestle.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class WrestleIMGroupListRequest extends BaseUrlRequest {

    public WrestleIMGroupListRequest(int key, IVolleyResponse response) {
        super(key, response);
    }

    public void setParams(String playerId, long skey, int ptlType) {
        // Only player_id is added as a parameter.
        addParams("player_id", playerId);
    }

    public String url = getGDSJHost() + "WebApi/getGroupInfo";

    /**
     * The caller's requestCode becomes the request key, so each caller can recognise its own
     * reply.
     */
    public static void send(int requestCode, IVolleyResponse callback, String playerId, long skey, int ptlType) {

        WrestleIMGroupListRequest req = new WrestleIMGroupListRequest(requestCode, callback);

        req.setParams(playerId,skey,ptlType);
        CMainHttp.getInstance().doRequest(req);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }
}
