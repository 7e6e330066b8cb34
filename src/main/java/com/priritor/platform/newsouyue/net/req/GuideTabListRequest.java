/*
 * Requests the guide tab list from the cloud host. setParams fills in the query fields and the
 * cache and refresh flags, which the base class reads back through isForceCache and
 * isForceRefresh. doParse then picks the result type from the request id.
 */
package com.priritor.platform.newsouyue.net.req;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.platform.newsouyue.utils.SyUUidUtils;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.ArrayList;

/**
 * 获取引导页列表
 *
 */
public class GuideTabListRequest extends BaseUrlRequest {

    /**
     * Set only in setParams; both stay false if it is never called.
     */
    private boolean mForceCache,mRefresh;


    public GuideTabListRequest(int method, IVolleyResponse response) {
        super(method, response);
    }

    public void setParams(String token, int type, boolean refrash, boolean cache) {
        addParams("token", token);
        // The int is sent as text, so a type of 2 becomes "2".
        addParams("type", type + "");
        addParams("appName", ContextUtil.getAppId(MainApplication.getInstance()));
        addParams("channel", DeviceInfo.getUmengChannel(MainApplication.getInstance()));
        mForceCache = cache;
        // The cache flag is also attached as a key-value tag, besides being kept in mForceCache.
        addKeyValueTag("forceCache", cache);
        mRefresh = refrash;
        // Hands this request and the application to SyUUidUtils, which can add its own parameters.
        SyUUidUtils.setParams(MainApplication.getInstance(),this);
    }

    @Override
    public String getUrl() {
        return getPriritorCloudHost() + "bigApp/guide.tab.list.groovy";
    }

    @Override
    public boolean isForceCache() {
        return mForceCache;
    }

    @Override
    public boolean isForceRefresh() {
        return mRefresh;
    }

    @Override
    public Object doParse(CVolleyRequest request, String rawJson) throws Exception {
        HttpJsonResponse response = (HttpJsonResponse) super.doParse(request, rawJson);
        int id = request.getmId();
        switch (id) {
            // For a request with this id, the body array is mapped to an ArrayList of
            // HomeBallBean.
            case 150005:
                return new Gson().fromJson(response.getBodyArray(), new TypeToken<ArrayList<HomeBallBean>>() { }.getType());
            default:
                break;
        }
        // Any other id gets the raw HttpJsonResponse, so callers must cast according to the id
        // they set.
        return response;
    }
}
