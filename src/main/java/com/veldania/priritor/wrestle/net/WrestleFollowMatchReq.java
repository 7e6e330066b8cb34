/*
 * Posts a follow change for a competition on behalf of the signed-in user. The request key depends
 * on followType, so a single callback can tell the two outcomes apart.
 */
package com.veldania.priritor.wrestle.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class WrestleFollowMatchReq extends BaseUrlRequest {

    public WrestleFollowMatchReq(int key, IVolleyResponse response) {
        super(key, response);
    }

    public String url = getCloudingHost() + "mcp/gdsj/gdsj.follow.competition.groovy";

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String competitionId, int followType) {
        addParams("userId", SYUserManager.getInstance().getUserId());
        addParams("competitionId", competitionId);
        // The int followType is sent as its decimal string, for example 1 becomes "1".
        addParams("followType", "" + followType);
    }


    public static void send(IVolleyResponse callback, String competitionId, int followType) {
        // followType 1 uses key 16003, and any other value, such as 0, uses 16002.
        WrestleFollowMatchReq req = new WrestleFollowMatchReq((followType == 1) ? 16003 : 16002, callback);
        req.setParams(competitionId, followType);

        CMainHttp.getInstance().doRequest(req);
    }

}
