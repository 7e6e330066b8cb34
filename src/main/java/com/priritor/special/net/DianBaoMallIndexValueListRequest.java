/*
 * Fetches the robot-mall home data from api/yunyue/homeApi.php with act=1 already in the URL. The
 * call is identified by the application's app id. doParse takes the HttpJsonResponse from the base
 * parser and maps its body into a RobotMallIndexInfo with the inherited mGson instance.
 */
package com.priritor.special.net;

import com.google.gson.JsonObject;
import com.priritor.special.models.RobotMallIndexInfo;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class DianBaoMallIndexValueListRequest extends BaseUrlRequest {
    public String url = getRobotMallHost() + "api/yunyue/homeApi.php?act=1";

    public DianBaoMallIndexValueListRequest(int id, IVolleyResponse pListener) {
        super(id, pListener);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void addParam(String appID) {
        // The value sent as pfAppName is computed here from the application instance through
        // ContextUtil.getAppId.
        this.addParams("pfAppName", ContextUtil.getAppId(MainApplication.getInstance()));
    }

    @Override
    public Object doParse(CVolleyRequest pVolleyRequest, String response) throws Exception {
        HttpJsonResponse jsonResponse = (HttpJsonResponse) super.doParse(pVolleyRequest, response);
        JsonObject jsonObject = jsonResponse.getBody();
        // Only the body object is mapped. The cast above requires the base parser to return an
        // HttpJsonResponse.
        RobotMallIndexInfo info = mGson.fromJson(jsonObject, RobotMallIndexInfo.class);
        return info;
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
