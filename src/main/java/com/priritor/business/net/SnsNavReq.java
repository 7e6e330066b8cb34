/*
 * Builds the request that fetches info for one chat group and its organization, sending the group
 * id, organization alias, current user id and two fixed flags, and parses the reply into an
 * HttpJsonResponse.
 */
package com.priritor.business.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class SnsNavReq extends BaseUrlRequest {
    public String checkpayurl = getYdyHost() + "Interface/getImGroupOrgInfo";

    public SnsNavReq(int mId, IVolleyResponse response) {
        super(mId, response);
    }

    /**
     * The user id is read from the signed-in user when this is called, not when the request is
     * built.
     */
    public void setSnsNavParam(String group_id,String org_alias){
        addParams("gid",group_id);
        addParams("nav_hide", "1");
        addParams("org_alias",org_alias);
        addParams("userId", SYUserManager.getInstance().getUserId());
        addParams("ydytype", "1");
    }

    @Override
    public String getUrl() {
        return checkpayurl;
    }

    @Override
    public Object doParse(CVolleyRequest request, String json) throws Exception {
        // A null body becomes an exception here; a body that is not a JSON object makes the cast
        // below throw instead.
        if (json == null) {
            throw new Exception("response is null");
        }
        JsonObject js = (JsonObject) new JsonParser().parse(json);
        HttpJsonResponse response = new HttpJsonResponse(js);
        return response;
    }
}
