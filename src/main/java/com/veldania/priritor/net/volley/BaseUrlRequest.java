package com.veldania.priritor.net.volley;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.ListDeserializer;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.UrlConfig;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the server: its id, url, method, params and how its reply is parsed. It is sent
 * with {@link CMainHttp#doRequest(BaseUrlRequest)}, and comes back to the {@link IVolleyResponse}
 * given here with its parsed result or its error.
 */
public abstract class BaseUrlRequest implements IRequest {

    /** Process strategy 0: add the app/device values every request carries. */
    public static final int STRATEGY_COMMON_PARAMS = 0;
    /** Process strategy 1: add the logged-in user's session values (token, userId). */
    public static final int STRATEGY_USER_PARAMS = 1;

    public static final String HOST = UrlConfig.HOST;
    public static final String HOST_JL = UrlConfig.HOST_JL;
    public static final String HOST_CLOUDING = UrlConfig.HOST_CLOUDING;

    protected Gson mGson = new Gson();
    protected Gson mListGson = new GsonBuilder().registerTypeAdapter(BaseListData.class, new ListDeserializer()).create();
    protected CRequestProcess mProcess = new CRequestProcess();

    private final int mId;
    private final IVolleyResponse mVolleyResponse;
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();
    private final Map<String, Object> mTags = new HashMap<String, Object>();
    private Object mResult;
    private IHttpError mError;
    private boolean mDefaultForceCache;
    private boolean mDefaultForceRefresh;
    private Object mTag;

    public BaseUrlRequest(int id, IVolleyResponse response) {
        mId = id;
        mVolleyResponse = response;
    }

    /* ---------- hosts ---------- */

    public static String HOST_CLOUDING_HTTPS() { return UrlConfig.getCloudingHost_HTTPS(); }
    public static String getApiHost() { return UrlConfig.getApiHost(); }
    public static String getNewApiHost() { return UrlConfig.getNewApiHost(); }
    public static String getPriritorHost() { return UrlConfig.getPriritorHost(); }
    public static String getPriritorCloudHost() { return UrlConfig.getPriritorCloudHost(); }
    public static String getNewPririTorCloudHost() { return UrlConfig.getNewPririTorCloudHost(); }
    public static String getPriritorMyPageHost() { return UrlConfig.getPriritorMyPageHost(); }
    public static String getCloudingHost() { return UrlConfig.getCloudingHost(); }
    public static String getYdyHost() { return UrlConfig.getYdyHost(); }
    public static String getYunTongHost() { return UrlConfig.getYunTongHost(); }
    public static String getYunYueHost() { return UrlConfig.getYunYueHost(); }
    public static String getHaoBanHost() { return UrlConfig.getHaoBanHost(); }
    public static String getBCarHost() { return UrlConfig.getBCarHost(); }
    public static String getGDSJHost() { return UrlConfig.getGDSJHost(); }
    public static String getRobotMallHost() { return UrlConfig.getRobotMallHost(); }
    public static String getAntMallHost() { return UrlConfig.getAntMallHost(); }
    public static String getHuiaiHost() { return UrlConfig.getHuiaiHost(); }
    public static String getUserLevelHost() { return UrlConfig.getUserLevelHost(); }
    public static String getLocationHost() { return UrlConfig.getLocationHost(); }
    public static String getLeagueHost() { return UrlConfig.getLeagueHost(); }
    public static String getGCTVApiHost() { return UrlConfig.getGCTVApiHost(); }
    public static String getCJHLHost() { return UrlConfig.getCJHLHost(); }
    public static String getO2OHost() { return UrlConfig.getO2OHost(); }

    /* ---------- what is sent ---------- */

    public abstract String getUrl();

    /** {@link Request.Method#GET} (0) or {@link Request.Method#POST} (1); POST unless overridden. */
    public int getMethod() {
        return Request.Method.POST;
    }

    /** The request's own params, in the order they were added. */
    public Map<String, String> getParams() {
        return mParams;
    }

    public void addParams(String key, String value) {
        mParams.put(key, value == null ? "" : value);
    }

    /** Turns one process strategy ({@link #STRATEGY_COMMON_PARAMS}, {@link #STRATEGY_USER_PARAMS}) on or off. */
    public void setProcessStragegy(int strategy, boolean enabled) {
        mProcess.setStrategy(strategy, enabled);
    }

    /** The params as sent: the own params plus those the enabled strategies add. */
    public Map<String, String> getRequestParams() {
        Map<String, String> params = new LinkedHashMap<String, String>(mParams);
        mProcess.addParams(params);
        return params;
    }

    /* ---------- cache ---------- */

    /** True: answer from the cached reply when there is one. */
    public boolean isForceCache() {
        return mDefaultForceCache;
    }

    public void setForceCache(boolean forceCache) {
        mDefaultForceCache = forceCache;
    }

    /** True: ask the server even when a cached reply was answered. */
    public boolean isForceRefresh() {
        return mDefaultForceRefresh;
    }

    public void setForceRefresh(boolean forceRefresh) {
        mDefaultForceRefresh = forceRefresh;
    }

    public void setmForceRefresh(boolean forceRefresh) {
        setForceRefresh(forceRefresh);
    }

    /** Key of this request's cached reply: its url and own params. */
    public String getCacheKey() {
        return CMainHttp.getKeyOf(getUrl(), mParams);
    }

    /* ---------- the reply ---------- */

    /**
     * Parses the reply text. By default it must be the head/body envelope: an error status is
     * thrown as {@link CPriritorHttpError}, otherwise the {@link HttpJsonResponse} is returned.
     */
    public Object doParse(CVolleyRequest request, String content) throws Exception {
        if (content == null) {
            throw new Exception("response is null");
        }
        JsonElement element = new JsonParser().parse(content);
        if (!element.isJsonObject()) {
            throw new Exception("response is not a JSON object");
        }
        HttpJsonResponse response = new HttpJsonResponse((JsonObject) element);
        mProcess.sendAuthMessage(response);
        CPriritorHttpError error = new CPriritorHttpError(response);
        if (error.isError()) {
            throw error;
        }
        return response;
    }

    public IVolleyResponse getVolleyResponse() {
        return mVolleyResponse;
    }

    /** Hands this request, with its result, to the response callback (not to a page with no activity). */
    public void onHttpResponse(IRequest request) {
        if (mVolleyResponse != null && !isPageGone()) {
            mVolleyResponse.onHttpResponse(this);
        }
    }

    /** Hands this request, with its error, to the response callback (not to a page with no activity). */
    public void onHttpError(IRequest request) {
        if (mVolleyResponse != null && !isPageGone()) {
            mVolleyResponse.onHttpError(this);
        }
    }

    /** True when the callback is a page (fragment) not shown in an activity yet or any more. */
    private boolean isPageGone() {
        return mVolleyResponse instanceof android.app.Fragment && ((android.app.Fragment) mVolleyResponse).getActivity() == null
                || mVolleyResponse instanceof android.support.v4.app.Fragment
                && ((android.support.v4.app.Fragment) mVolleyResponse).getActivity() == null;
    }

    public void onHttpStart(IRequest request) {
        if (mVolleyResponse != null) {
            mVolleyResponse.onHttpStart(this);
        }
    }

    /* ---------- IRequest ---------- */

    @Override
    public int getmId() {
        return mId;
    }

    public int getRequestId() {
        return mId;
    }

    @Override
    public Object getResponse() {
        return mResult;
    }

    public void setResponse(Object result) {
        mResult = result;
    }

    @Override
    public IHttpError getVolleyError() {
        return mError;
    }

    public void setVolleyError(IHttpError error) {
        mError = error;
    }

    @Override
    public void addKeyValueTag(String key, Object value) {
        mTags.put(key, value);
    }

    @Override
    public Object getKeyValueTag(String key) {
        return mTags.get(key);
    }

    /** A mark the sender gives the request, e.g. to tell its requests apart. */
    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }
}
