/*
 * Posts a follow change for a player on behalf of the signed-in user. The keys chosen from
 * followType are the same 16003 and 16002 that the competition follow request uses.
 */
package com.veldania.priritor.wrestle.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class WrestleFollowPersonReq extends BaseUrlRequest {

    public WrestleFollowPersonReq(int key, IVolleyResponse response) {
        super(key, response);
    }

    public String url = getCloudingHost() + "mcp/gdsj/gdsj.follow.player.groovy";

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String playerId, int followType) {
        addParams("userId", SYUserManager.getInstance().getUserId());
        addParams("playerId", playerId);
        // The int followType is sent as its decimal string.
        addParams("followType", "" + followType);
    }


    public static void send(IVolleyResponse callback, String playerId, int followType) {
        // followType 1 uses key 16003, and any other value uses 16002.
        WrestleFollowPersonReq req = new WrestleFollowPersonReq((followType == 1) ? 16003 : 16002, callback);
        req.setParams(playerId, followType);
        CMainHttp.getInstance().doRequest(req);
    }

}
