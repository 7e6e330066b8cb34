/*
 * Asks the server to delete a video owned by the signed-in user, sending it under key 16006
 * through CMainHttp. doParse returns the response's "code" as a String, not the base class's
 * parsed object.
 */
package com.veldania.priritor.wrestle.net;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class WrestleDelDynamicReq extends BaseUrlRequest {

    public WrestleDelDynamicReq(int key, IVolleyResponse response) {
        super(key, response);
    }

    public String url = getGDSJHost() + "WebApi/deleteVideo";

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String videoId) {
        // The user id comes from the signed-in user, not from the caller.
        addParams("UserId", SYUserManager.getInstance().getUserId());
        addParams("VideoId",videoId);
    }


    /**
     * Builds the request, adds the video id and queues it. The callback then receives the code
     * string that doParse returns.
     */
    public static void send(IVolleyResponse callback,String videoId) {
        WrestleDelDynamicReq req = new WrestleDelDynamicReq(16006, callback);
        req.setParams(videoId);
        CMainHttp.getInstance().doRequest(req);
    }

    /**
     * Returns the response's "code" field, or "0" when it can't be read.
     */
    @Override
    public Object doParse(CVolleyRequest response, String json) throws Exception {
        JsonParser parser = new JsonParser ();
        JsonObject obj;
        String code = "0";
        // Parsing happens outside the try block. JSON that doesn't parse, or whose top level is
        // not an object, makes doParse throw instead of returning "0".
        obj = (JsonObject) parser.parse(json);
        try {
            code = obj.get("code").getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return code;
    }
}
