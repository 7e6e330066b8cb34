/*
 * Base class for live-service requests. A subclass supplies getUrl and fills parameters through
 * addParams. getParamString then adds the shared parameters and serializes everything to a JSON
 * string. doParse reads the reply as a JSON wrapper, passes its three fields to
 * CipherUtil.decryptAESInfo, parses the returned text as the real payload, and turns any head
 * status other than 200 into a BaseError. callBack and callError store a response and hand this
 * request to the IRequst listener, which reads the result through getBaseResponse.
 */
package com.veldania.priritor.live.net;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.live.LiveInit;
import com.veldania.priritor.live.ZSLiveSDKManager;
import com.veldania.priritor.live.adapters.baseadapter.BaseListDeserializer;
import com.veldania.priritor.live.model.BaseDelegatedMod;
import com.veldania.priritor.live.model.DESInfo;
import com.veldania.priritor.live.presenters.LiveServicesHelper;
import com.veldania.priritor.live.utils.CipherUtil;
import com.veldania.priritor.live.utils.SxbLog;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequst implements Serializable {

    /**
     * The server root from UrlConfig plus a fixed path segment, computed once when the class
     * loads.
     */
    protected static final String BASE_URL = com.veldania.priritor.net.UrlConfig.getServer() + "live-test/";

    protected Gson gson = new Gson();
    private JsonParser mJsonParser = new JsonParser();
    /**
     * Built in the constructor. Unlike gson, it sends every BaseDelegatedMod through
     * BaseListDeserializer, so subclasses use it to decode bodies that contain those types.
     */
    protected final Gson listGson;

    /**
     * One JSONObject per request. addParams overwrites entries in it, and getParamString adds the
     * shared keys to it in place, so values persist across repeated calls.
     */
    private JSONObject mParamsMap; // 请求链接中拼接的参数

    private int mRequestId;// 请求Id
    private IRequst mIRequst; // 请求回调
    private BaseResponse mBaseResponse; // 响应数据
    private static final String TAG = BaseRequst.class.getName();

    /**
     * The id is only stored and read back through getRequestId, so a listener shared by several
     * requests can tell them apart.
     */
    public BaseRequst(int requestId,IRequst iRequst) {
	mRequestId = requestId;
	mIRequst = iRequst;
	mParamsMap = new JSONObject();
	// 自定义一个 多态 反序列化,
	GsonBuilder gBuilder = new GsonBuilder();
	gBuilder.registerTypeAdapter(BaseDelegatedMod.class, new BaseListDeserializer());
	listGson = gBuilder.create();
    }

    // 请求链接
    public abstract String getUrl();

    public void setIRequst(IRequst iRequst) {
        mIRequst = iRequst;
    }

	public int getRequestId() {
        return mRequestId;
    }

    // 添加url后的请求参数
    protected void addParams(String paramName, String paramValue) {
	// JSONObject.put already replaces an existing key, so the has/remove step just makes the
	// overwrite explicit; the last value written for a name wins.
	if (mParamsMap.has(paramName)) {
	    mParamsMap.remove(paramName);
	}
	// A JSONException is printed and the parameter is dropped rather than failing the request.
	try {
	    mParamsMap.put(paramName, paramValue);
	} catch (JSONException e) {
	    e.printStackTrace();
	}
    }

    // 添加url后的请求参数
    protected void addParams(String paramName, int paramValue) {
	if (mParamsMap.has(paramName)) {
	    mParamsMap.remove(paramName);
	}
	try {
	    // Stored as a JSON number, so addParams("psize", 10) serializes as "psize":10, not the
	    // quoted "10" the String overload produces.
	    mParamsMap.put(paramName, paramValue);
	} catch (JSONException e) {
	    e.printStackTrace();
	}
    }

    // 添加url后的请求参数
    protected void addParams(String paramName, long paramValue) {
	if (mParamsMap.has(paramName)) {
	    mParamsMap.remove(paramName);
	}
	try {
	    mParamsMap.put(paramName, paramValue);
	} catch (JSONException e) {
	    e.printStackTrace();
	}
    }

    // 添加url后的请求参数

    protected void addParams(String paramName, JSONObject paramValue) {
	if (mParamsMap.has(paramName)) {
	    mParamsMap.remove(paramName);
	}
	try {
	    // The object is nested under the name as a JSON object, not flattened into its fields or
	    // turned into text.
	    mParamsMap.put(paramName, paramValue);
	} catch (JSONException e) {
	    e.printStackTrace();
	}
    }

    /**
     * Returns the map itself, not a copy, so a caller's changes alter what is sent. The shared
     * keys appear only after getParamString has run.
     */
    public JSONObject getParams() {
	return mParamsMap;
    }

    private String getParamString(HashMap<String, String> map) throws JSONException {
	JSONObject params = new JSONObject();
	for (Map.Entry<String, String> entry : map.entrySet()) {
	    String tmp = "";
	    if (!TextUtils.isEmpty(entry.getValue())) {
		tmp = entry.getValue().trim();
	    }
	    if (entry.getKey().equals("vc")) {// 去掉vc
		continue;
	    }
	    params.put(entry.getKey(), tmp);
	}
	return params.toString();
    }

    /**
     * @Description: 获取请求参数json
     */
    public String getParamString() throws JSONException {
	// 添加公有参数
	addPublicParams();

	return mParamsMap.toString();
    }

    private String dealParams(JSONObject paramsMap) {
	Map map1 = parserToMap(paramsMap.toString());
	StringBuffer sb = getRequestData(map1, "UTF-8");
	return sb.toString();
    }

    /**
     * Joins key=value pairs with '&', URL-encoding only the values in the given charset; for
     * example {a: "x y"} gives a=x+y. Pair order follows the map's iteration order. On an empty
     * map, deleteCharAt(-1) throws, the catch prints it, and an empty buffer comes back. If
     * encoding fails partway, the pairs built so far are returned.
     */
    public static StringBuffer getRequestData(Map<String, String> params, String encode) {
	StringBuffer stringBuffer = new StringBuffer();
	try {
	    for (Map.Entry<String, String> entry : params.entrySet()) {
		stringBuffer.append(entry.getKey()).append("=")
			.append(URLEncoder.encode(entry.getValue() + "", encode)).append("&");
	    }
	    stringBuffer.deleteCharAt(stringBuffer.length() - 1);

	} catch (Exception e) {
	    e.printStackTrace();
	}
	return stringBuffer;
    }

    /**
     * Flattens the top level of a JSON object string into a String map, calling toString on each
     * value. For example {"a":1,"b":{"c":2}} gives a="1" and b="{\"c\":2}", and a JSON null
     * becomes "null". Malformed input is printed and yields an empty map.
     */
    public static Map parserToMap(String jsonStr) {
	JSONObject obj = null;
	Map<String, String> map = new HashMap<String, String>();
	try {
	    obj = new JSONObject(jsonStr);
	    Iterator<String> it = obj.keys();
	    while (it.hasNext()) {
		String key = String.valueOf(it.next());
		String value = obj.get(key).toString();
		map.put(key, value);
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}
	return map;
    }

    /**
     * 加入公共参数
     */
    private void addPublicParams() {
	if (!mParamsMap.has("appId")) {
	    addParams("appId", LiveServicesHelper.getAppid());
	}

	if (!mParamsMap.has("pfAppName")) {
	    addParams("pfAppName", LiveServicesHelper.getCurrentAppid());
	}

	if (!mParamsMap.has("vc")) {
	    addParams("vc", LiveInit.getAppVersionName());
	}

	if (!mParamsMap.has("token")) {
	    addParams("token", LiveServicesHelper.getUserToken());
	}

	if (!mParamsMap.has("appModel")) {
	    addParams("appModel", LiveServicesHelper.getAppModel());
	}
	if (!mParamsMap.has("userId")) {
	    addParams("userId", LiveServicesHelper.getUserId());
	}
	if (!mParamsMap.has("uid")) {
	    addParams("uid", LiveServicesHelper.getUserId());
	}
	if (!mParamsMap.has("liveversion")) {
	    addParams("liveversion", ZSLiveSDKManager.getLiveVersion());
	}
    }

    /**
     * Null or empty input fails at once with a plain Exception. The reply must be a JSON object: a
     * malformed string makes the parser throw, and a non-object makes the cast throw
     * ClassCastException. mBaseResponse is set before the status check, so getBaseResponse still
     * returns the response when BaseError is thrown.
     */
    public BaseResponse doParse(String response) throws Exception {
	if (TextUtils.isEmpty(response)) {
	    throw new Exception("response is null !");
	}
	JsonElement jsonElement = mJsonParser.parse(response);
	//解密
	DESInfo desInfo = gson.fromJson((JsonObject)jsonElement,DESInfo.class);

	String result = CipherUtil.decryptAESInfo(desInfo.getLv_c() ,desInfo.getLv_c_us(),desInfo.getLv_c_random());
	// Logs the whole decrypted payload at error level on every call.
	SxbLog.e(TAG,"result:"+result);
	jsonElement = mJsonParser.parse(result);
	try {
	    mBaseResponse = new BaseResponse((JsonObject) jsonElement);
	    // hasMore is taken from the decrypted text, not from the parsed object.
	    mBaseResponse.setHasMore(result);
	} catch (ClassCastException e) {
	    throw e;
	}
	// Only 200 counts as success; any other head status throws BaseError carrying the response.
	if (mBaseResponse.getHeadStatus() != 200) {
	    throw new BaseError(mBaseResponse);
	}
	return mBaseResponse;
    }
    
    /**
     * Behaves like doParse(String), except that the wrapper is decrypted only when isEncrypted is
     * true; otherwise the raw reply is parsed directly as the payload.
     */
    public BaseResponse doParse(String response,boolean isEncrypted) throws Exception {
	if (TextUtils.isEmpty(response)) {
	    throw new Exception("response is null !");
	}
	JsonElement jsonElement = mJsonParser.parse(response);
	String result = response;
	//解密
	if(isEncrypted){
	    DESInfo desInfo = gson.fromJson((JsonObject)jsonElement,DESInfo.class);
	    result = CipherUtil.decryptAESInfo(desInfo.getLv_c() ,desInfo.getLv_c_us(),desInfo.getLv_c_random());
	}
	SxbLog.e(TAG,"result:"+result);
	jsonElement = mJsonParser.parse(result);
	try {
	    mBaseResponse = new BaseResponse((JsonObject) jsonElement);
	    mBaseResponse.setHasMore(result);
	} catch (ClassCastException e) {
	    throw e;
	}
	if (mBaseResponse.getHeadStatus() != 200) {
	    throw new BaseError(mBaseResponse);
	}
	return mBaseResponse;
    }
	/**
	 * Returns the last response stored by doParse, callBack or callError, or null until one of
	 * them has stored one.
	 */
	public BaseResponse getBaseResponse() {
		return mBaseResponse;
	}

    // 将响应数据返回到请求处理类
    public void callBack(BaseResponse baseResponse) {
		mBaseResponse = baseResponse;
		mIRequst.onHttpResponse(BaseRequst.this);
    }

    /**
     * A null response is replaced by one built from an empty JsonObject, so on this path the
     * listener never gets null from getBaseResponse.
     */
    public void callError(BaseResponse baseResponse) {
		if (baseResponse != null) {
			mBaseResponse = baseResponse;
			SxbLog.i("BaseRequst", "callError status :" + mBaseResponse.getHeadStatus() + ",error info :" + mBaseResponse.getErrorInfo());
		} else {
			SxbLog.i("BaseRequst", "callError data is null");
			mBaseResponse = new BaseResponse(new JsonObject());
		}
		mIRequst.onHttpError(BaseRequst.this);
	}

}
