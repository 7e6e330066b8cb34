/*
 * Sends a video report to the WebApi report endpoint on the GDSJ host and reduces the reply to its
 * code field. send builds the request with id 16011, attaches the reporter id, reported user,
 * video and reason, and queues it on CMainHttp. Unlike the other requests, doParse reads the raw
 * text directly instead of calling the base parser. WrestleReportPresenter treats a returned "1"
 * as success.
 */
package com.veldania.priritor.wrestle.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class WrestleReportReq extends BaseUrlRequest {

    /**
     * 举报
     */
    public String url = null;

    public WrestleReportReq(int id, IVolleyResponse responce) {
        super(id, responce);
        url = new StringBuilder().append(getGDSJHost()).append("WebApi/report").toString();
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String reUserId,String videoId,String reportCause) {
        addParams("userId", SYUserManager.getInstance().getUserId());
        addParams("reUserId", reUserId);
        addParams("videoId", videoId);
        addParams("reportCause", reportCause);
    }

    /**
     * 举报视频
     * @param response
     * @param reUserId
     * @param videoId
     * @param reportCause
     */
    public static void send(IVolleyResponse response,String reUserId,String videoId,String reportCause) {
        WrestleReportReq request = new WrestleReportReq(16011, response);
        request.setParams(reUserId,videoId,reportCause);
        CMainHttp.getInstance().doRequest(request);
    }


    /**
     * Returns the code as a string; for example, {"code":1} yields "1". If the code key is
     * missing, get returns null and getAsString throws, which is caught and turned into "0". The
     * parse and the cast sit outside the try, so text that is not a JSON object still throws out
     * of doParse.
     */
    @Override
    public Object doParse(CVolleyRequest request,
                          String result) throws Exception {
        JsonParser parser = new JsonParser();
        JsonObject object = (JsonObject) parser.parse(result);
        try {
            JsonElement element = object.get("code");
            return element.getAsString();
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }
}
