/*
 * Searches goods by keyword and page on a live.php endpoint. Its base path (test, pre-release or
 * online shop) is chosen from a numeric string resource each time the URL is built. All arguments
 * travel in the query string built by getUrl, not through addParams, so setParams must run before
 * getUrl. The reply is parsed again from the raw text into an HttpJsonResponse.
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

public class SearchGoodsReq extends BaseUrlRequest {
    // 测试网
    private static final String URL_TEST = com.veldania.priritor.net.UrlConfig.getServer() + "shop-test";
    // 预发
    private static final String URL_PRE = com.veldania.priritor.net.UrlConfig.getServer() + "shop-pre";
    // 正式
    private static final String URL_ONLINE = com.veldania.priritor.net.UrlConfig.getServer() + "shop";

    /**
     * The context is kept so the environment resource can be looked up on every getUrl call.
     */
    private Context mContext;
    private String page;
    private String pfAppName;
    private String keyword;

    public SearchGoodsReq(Context context, int methodType, IVolleyResponse iVolleyResponseCallBack) {
        super(methodType, iVolleyResponseCallBack);
        this.mContext = context;
    }

    public void setParams(int page, String keyword) {
        this.page = page + "";
        // pfAppName comes from the application context through ContextUtil.getAppId, not from
        // mContext.
        this.pfAppName = ContextUtil.getAppId(MainApplication.getInstance().getApplicationContext());
        this.keyword = keyword;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // Only the keyword passes through Uri.encode, so "red cup" becomes "red%20cup", while page
        // and pfAppName are appended as they are. Before setParams all three fields are null and
        // appear as the text "null".
        return GET_BASE_URL(mContext) + "/api/yunyue/live.php?act=searchgoods&keyword=" + Uri.encode(keyword) + "&page=" + page + "&pfAppName=" + pfAppName;
    }

    @Override
    public Object doParse(CVolleyRequest request, String data) throws Exception {
        // The parent's result is discarded. Because the parent runs first, an exception it throws
        // stops parsing before the raw text is read again.
        super.doParse(request, data);
        JsonParser jsonParser = new JsonParser();
        // A reply whose top level is not a JSON object fails this cast with a ClassCastException.
        JsonObject jo = (JsonObject) jsonParser.parse(data);
        HttpJsonResponse jsonResponse = new HttpJsonResponse(jo);
        return jsonResponse;
    }

    // 0: 测试网, 1: 预发, 2: 正式
    private static String GET_BASE_URL(Context context) {
        // The priritor_interface_env string resource is looked up by name. A non-numeric value
        // throws NumberFormatException; "1" selects URL_PRE.
        int enviroment = Integer.parseInt(context.getResources().getString(context.getResources().getIdentifier("priritor_interface_env", "string", context.getPackageName())));
        // Any other number, such as 5 or -1, leaves the switch and also gets URL_ONLINE.
        switch (enviroment) {
            case 0:
                return URL_TEST;
            case 1:
                return URL_PRE;
            case 2:
                return URL_ONLINE;
        }
        return URL_ONLINE;
    }
}
