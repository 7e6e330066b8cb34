/*
 * Builds a request to the subscribe topic endpoint. The caller creates it with a type and a
 * response callback, then calls addParameters to attach the parent id and type together with
 * device, app and login details.
 */
package com.veldania.priritor.net.sub;

import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

import java.util.HashMap;
import java.util.Map;

public class SubCateRssRequest extends BaseUrlRequest {
    /**
     * The address is built on UrlConfig.HOST_CLOUDING, not on the inherited HOST.
     */
    private final String URL =  UrlConfig.HOST_CLOUDING
            +"mcp/subscribe/topic.subscribe.groovy";

    public SubCateRssRequest(int type, IVolleyResponse response) {
        super(type, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void addParameters(String parent_id, int type){
        Map<String, String> map = new HashMap<String, String>();
        addParams("parent_id", parent_id);
        // The int becomes text by concatenation, so type 2 is sent as "2". Device id, version, app
        // id and token are read when this method is called, not at construction.
        addParams("type", type+"");
        addParams("imei", DeviceInfo.getDeviceId());
        addParams("vc", DeviceInfo.getAppVersion());
        addParams("appName", ContextUtil.getAppId(MainApplication.getInstance()));
        addParams("token", SYUserManager.getInstance().getToken());
    }
}
