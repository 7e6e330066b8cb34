/*
 * Sends an organization id, a user id and a numeric action type to a fixed endpoint. When the
 * action type is 1, it also sends the user's name, nickname and last stored coordinates. The reply
 * string is parsed straight into an HttpJsonResponse with no further mapping, so callers read its
 * fields themselves.
 */
package com.veldania.priritor.activeshow.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;

public class AddDeleteOrgReq extends BaseUrlRequest {
    /**
     * Public and non-final, so the target can be reassigned on an instance before sending; getUrl
     * returns whatever it holds at that moment.
     */
    public String checkpayurl = HOST_JL + "MobileApi/addOrg";

    public AddDeleteOrgReq(int request_id, IVolleyResponse response) {
        super(request_id, response);
    }

    @Override
    public String getUrl() {
        return checkpayurl;
    }

    public void setParams(String orgId, int actType) {
        if (actType == 1) {
            addParams("username", SYUserManager.getInstance().getUserName());
            addParams("nickname", SYUserManager.getInstance().getName());
            // Coordinates come from shared preferences and fall back to an empty string when none
            // were stored.
            addParams("lat", SYSharedPreferences.getInstance().getString("KEY_LAT", ""));
            addParams("lng", SYSharedPreferences.getInstance().getString("KEY_LNG", ""));

        }
        addParams("orgId", orgId);
        addParams("userid", SYUserManager.getInstance().getUserId());
        addParams("actType", actType + "");
    }

    /**
     * Works like the overload above, but the user id is the caller's, and username and nickname
     * are never sent, even for action type 1.
     */
    public void setParams(String orgId, int actType, String userId) {
        if (actType == 1) {
            addParams("lat", SYSharedPreferences.getInstance().getString("KEY_LAT", ""));
            addParams("lng", SYSharedPreferences.getInstance().getString("KEY_LNG", ""));
        }
        addParams("orgId", orgId);
        addParams("userid", userId);
        addParams("actType", actType + "");
    }

    @Override
    public Object doParse(CVolleyRequest cVolleyRequest, String s) throws Exception {
        if (s == null)
            throw new Exception("response is null");
        JsonParser parser = new JsonParser();
        HttpJsonResponse httpJsonResponse = new HttpJsonResponse((JsonObject) parser.parse(s));
        return httpJsonResponse;
    }
}
