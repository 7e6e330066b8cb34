/*
 * Builds a GET request for a paged goods list whose whole query is written into the URL instead of
 * being added through addParams. setParams stores the page number and the app id. getUrl joins
 * them with the current user name onto a host chosen from the "priritor_interface_env" string
 * resource. doParse turns the reply into an HttpJsonResponse. setParams must run before getUrl,
 * because page and pfAppName stay null until it does.
 */
package com.priritor.special.net;

import android.content.Context;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class GetGoodsReq extends BaseUrlRequest {

	private String page;
	private String pfAppName;
	
	private Context mContext;
	
	/**
	 * The three hosts share the same server root and differ only in their suffix; GET_BASE_URL
	 * picks one of them on each call.
	 */
	private static final String URL_PRE = com.veldania.priritor.net.UrlConfig.getServer() + "shop-pre";
	private static final String URL_ONLINE = com.veldania.priritor.net.UrlConfig.getServer() + "shop";
	private static final String URL_TEST = com.veldania.priritor.net.UrlConfig.getServer() + "shop-test";
	
	public GetGoodsReq(Context context, int requestId, IVolleyResponse response) {
		super(requestId, response);
		this.mContext = context;
	}

	public void setParams(int page) {
		this.page = page + "";
		pfAppName = ContextUtil.getAppId(MainApplication.getInstance().getApplicationContext());
	}

	@Override
	public String getUrl() {
		// The user name goes through Uri.encode so that spaces or symbols in it cannot break the
		// query string; page and pfAppName are inserted as stored.
		return GET_BASE_URL(mContext) + "/api/yunyue/live.php?act=livegoods&username="+Uri.encode(SYUserManager.getInstance().getUserName())+"&page=" + page + "&pfAppName=" + pfAppName;
	}

	@Override
	public int getMethod() {
		return 0;
	}
	
	@Override
	public Object doParse(CVolleyRequest request, String responseString) throws Exception {
		// An exception from the superclass parse propagates before the body is parsed again below.
		super.doParse(request, responseString);
		JsonParser jp = new JsonParser();
		// If the top level of the reply is not a JSON object, this cast throws ClassCastException.
		JsonObject jo = (JsonObject) jp.parse(responseString);
		return new HttpJsonResponse(jo);
	}
	
	/**
     * 获取host
     * 
     * @param ctx
     * @return
     */
    private static String GET_BASE_URL(Context ctx) {
        String host = null;// 环境变量
        String key = ctx.getResources().getString(ctx.getResources().getIdentifier("priritor_interface_env", "string", ctx.getPackageName()));

        // The resource text must be an integer, or parseInt throws NumberFormatException. For
        // example, "1" selects URL_PRE, and any number other than 0, 1 or 2 falls back to
        // URL_ONLINE.
        switch (Integer.parseInt(key)) {
            case 2: // 线上环境
                host = URL_ONLINE;
                break;
            case 1:
                host = URL_PRE;
                break;
            case 0:
                host = URL_TEST;
                break;
            default:
                host = URL_ONLINE;
                break;
        }
        return host;
    }

}
