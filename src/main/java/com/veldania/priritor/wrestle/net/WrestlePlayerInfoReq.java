/*
 * Requests a player's home-page info from the player-info script under the clouding host, sending
 * the player id and the current user's id. send creates the request with id 16001, fills it and
 * queues it on CMainHttp. There is no doParse override, so the reply is whatever the base class
 * produces.
 */
package com.veldania.priritor.wrestle.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class WrestlePlayerInfoReq extends BaseUrlRequest {

    /**
     * 选手主页信息
     */
    public String url = null;

    public WrestlePlayerInfoReq(int id, IVolleyResponse responce) {
        super(id, responce);
        url = new StringBuilder().append(getCloudingHost()).append("mcp/gdsj/gdsj.player.info.groovy").toString();
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String playerId) {
        addParams("playerId", playerId);
        // userId is read from SYUserManager when setParams runs, not when the request is built.
        addParams("userId", SYUserManager.getInstance().getUserId());
    }

    /**
     * 获取选手信息
     * @param responce
     * @param playerId
     */
    public static void send(IVolleyResponse responce, String playerId) {
        WrestlePlayerInfoReq request = new WrestlePlayerInfoReq(16001, responce);
        request.setParams(playerId);
        CMainHttp.getInstance().doRequest(request);
    }
}
