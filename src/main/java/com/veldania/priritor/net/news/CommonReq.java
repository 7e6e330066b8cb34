package com.veldania.priritor.net.news;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.Ad;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a channel list at a url the server gave. The result is a list by position:
 * 0 hasMore (Boolean), 1 the fixed rows, 2 the focus rows, 3 the rows, 4 the ads.
 */
public class CommonReq extends BaseUrlRequest {

    public static final int INDEX_HASMORE = 0;
    public static final int INDEX_FIXED = 1;
    public static final int INDEX_FOCUS = 2;
    public static final int INDEX_LIST = 3;
    public static final int INDEX_AD = 4;

    private final String mUrl;

    public CommonReq(int id, String url, IVolleyResponse response) {
        super(id, response);
        mUrl = url;
    }

    /** A full URL is used as given; a path is one under the app's API host. */
    @Override
    public String getUrl() {
        return mUrl.startsWith("http") ? mUrl : com.veldania.priritor.net.UrlConfig.HOST + mUrl;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public void setParams(String key, String value) {
        addParams(key, value);
    }

    /** lastId: the id the page goes on from ("0" for the first); pullDown: a refresh from the top. */
    public void setParams(String lastId, boolean pullDown) {
        addParams("lastId", lastId);
        addParams("pullDown", pullDown ? "1" : "0");
    }

    @Override
    public Object doParse(CVolleyRequest request, String content) throws Exception {
        return build((HttpJsonResponse) super.doParse(request, content));
    }

    /** The positional result made from the reply. */
    protected List<Object> build(HttpJsonResponse response) {
        JsonObject body = response.getBody();
        List<Object> result = new ArrayList<Object>();
        result.add(response.getHeadBoolean("hasMore"));
        result.add(list(body, "fixedList"));
        result.add(list(body, "focusList"));
        result.add(list(body, "newsList"));
        JsonElement ads = response.getHead() == null ? null : response.getHead().get("adList");
        List<Ad> adList = ads == null || !ads.isJsonArray() ? null
                : new Gson().<List<Ad>>fromJson(ads, new TypeToken<List<Ad>>() { }.getType());
        result.add(adList == null ? new ArrayList<Ad>() : adList);
        return result;
    }

    protected List<BaseListData> list(JsonObject body, String key) {
        JsonElement elem = body == null ? null : body.get(key);
        if (elem == null || !elem.isJsonArray()) {
            return new ArrayList<BaseListData>();
        }
        List<BaseListData> list = mListGson.fromJson(elem, new TypeToken<ArrayList<BaseListData>>() { }.getType());
        return list == null ? new ArrayList<BaseListData>() : list;
    }
}
