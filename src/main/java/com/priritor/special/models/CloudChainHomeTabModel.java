/*
 * Builds two network requests and hands each to the shared CMainHttp instance, and the caller's
 * IVolleyResponse receives the answer. Only the ball request turns its body into typed objects,
 * through its own doParse. The four cache methods read and write plain strings in
 * SYSharedPreferences under two fixed keys. Neither fetch method touches them, so storing an
 * answer for the next start is left to whoever calls the setters.
 */
package com.priritor.special.models;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priritor.business.net.BusinessNewCommunityRequest;
import com.priritor.platform.newsouyue.net.req.GuideTabListRequest;
import com.priritor.special.contract.CloudChainHomeTabContract;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.module.HomeBallBean;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.SYUserManager;

import java.util.ArrayList;

/**
 * Home tab data: the recommended organizations and the topic balls, each with its last answer
 * kept as JSON in the preferences for the next start.
 */
public class CloudChainHomeTabModel implements CloudChainHomeTabContract.Model, java.io.Serializable {

    /**
     * Each key is shared by one getter and one setter; changing it leaves JSON already stored
     * under the old key unread.
     */
    private static final String KEY_HOME_BALL_CACHE = "cloud_chain_home_ball_cache";
    private static final String KEY_REMM_CACHE = "cloud_chain_home_remm_cache";

    @Override
    public void getRecommend(int id, IVolleyResponse listener, boolean isRefreshData, boolean isCache) {
        // The listener goes into the request, so the answer is delivered there rather than
        // returned from this method.
        BusinessNewCommunityRequest request = new BusinessNewCommunityRequest(id, listener);
        request.setParams(AppInfoUtils.getPfAppName());
        CMainHttp.getInstance().doRequest(request);
    }

    /**
     * The answer is the list of HomeBallBean; the request carries the "forceCache" tag
     * (isCache) read back by the listener.
     */
    @Override
    public void getBallList(int id, IVolleyResponse listener, boolean isRefreshData, boolean isCache) {
        GuideTabListRequest request = new GuideTabListRequest(id, listener) {
            @Override
            public Object doParse(CVolleyRequest volleyRequest, String rawJson) throws Exception {
                // super.doParse does the base parse, and the cast throws ClassCastException if
                // that does not yield an HttpJsonResponse. The TypeToken subclass keeps the
                // element type HomeBallBean, which erasure would drop from ArrayList, so Gson
                // builds beans and not maps.
                HttpJsonResponse response = (HttpJsonResponse) super.doParse(volleyRequest, rawJson);
                return new Gson().fromJson(response.getBodyArray(),
                        new TypeToken<ArrayList<HomeBallBean>>() { }.getType());
            }
        };
        // The token is read when the request is built, so a later change of user does not alter a
        // request already created.
        request.setParams(SYUserManager.getInstance().getToken(), 1, isRefreshData, isCache);
        CMainHttp.getInstance().doRequest(request);
    }

    @Override
    public String getRemmCache() {
        return SYSharedPreferences.getInstance().getString(KEY_REMM_CACHE, "");
    }

    public void setRemmCache(String json) {
        SYSharedPreferences.getInstance().putString(KEY_REMM_CACHE, json);
    }

    @Override
    public String getHomeBallCache() {
        return SYSharedPreferences.getInstance().getString(KEY_HOME_BALL_CACHE, "");
    }

    public void setHomeBallCache(String json) {
        SYSharedPreferences.getInstance().putString(KEY_HOME_BALL_CACHE, json);
    }
}
