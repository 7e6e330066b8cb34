/*
 * Fetches the hot-search list. setParams adds type=hots, and the URL is fixed when the request is
 * built. doParse lets the base class turn the reply into an HttpJsonResponse, then maps the
 * newsList array in its body to HotSearchItemData items with the shared mGson. Callers can set
 * forced cache and forced refresh; both start false and reach the base request through
 * isForceCache and isForceRefresh.
 */
package com.veldania.priritor.net.search;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.module.listmodule.HotSearchItemData;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchHotRequest extends BaseUrlRequest {

    /**
     * The host is chosen once, when the request is built, from AppInfoUtils.isNewPririTor(). Later
     * changes to that flag do not affect an existing request.
     */
    private String url = (AppInfoUtils.isNewPririTor() ? getYunYueHost() : getNewApiHost()) + "webdata/homepage.news5.6.groovy";

    /** 是否强制使用缓存 */
    private boolean mForceCache;
    
    /**
     * 设置强制使用缓存
     * 
     * @param forceCache
     */
    public void setForceCache(boolean forceCache) {
        mForceCache = forceCache;
    }
    
    public SearchHotRequest(int method,IVolleyResponse response) {
        super(method,response);
    }
    
    public void setParams() {
        this.addParams("type", "hots");
    }
    
    @Override
    public boolean isForceCache() {
        return mForceCache;
    }
    
    public void setForceRefresh(boolean forceRefresh) {
        this.refresh = forceRefresh;
    }
    
    /**
     * Backs isForceRefresh and stays false until setForceRefresh is called.
     */
    private boolean refresh;
    
    @Override
    public boolean isForceRefresh() {
        return refresh;
    }
    
    @Override
    public String getUrl() {
        return url;
    }
    
    @Override
    public Object doParse(CVolleyRequest request, String content) throws Exception {
        HttpJsonResponse rsp = (HttpJsonResponse)super.doParse(request, content);
        JsonObject json = rsp.getBody();
        // If the body has no newsList key, elem is null and Gson's fromJson returns null, so
        // callers can get null instead of an empty list.
        JsonElement elem = json.get("newsList");
        List<HotSearchItemData> newslist = mGson.fromJson(elem, new TypeToken<ArrayList<HotSearchItemData>>(){}.getType());
         return newslist;
        
    }

    @Override
    public int getMethod() {
        // Returns 0 whatever method was given to the constructor.
        return 0;
    }
}
