/*
 * Builds the GET request for one page of a home ball list on the new API host, and turns the
 * enveloped reply into the four-slot positional result the class comment gives. Callers set either
 * the list params or, through setNewsParams, the news url and its params. setNewsParams must run
 * before the request is sent, because that is when the url is read.
 */
package com.veldania.priritor.net.home;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of the list of a home ball. The result is a list laid out by position: 0 the head's
 * hasMore (Boolean), 1 the pinned top rows, 2 the carousel rows, 3 the regular rows.
 */
public class HomeListReq extends BaseUrlRequest {

    /**
     * One Gson type object, built once and shared by every instance and every parse.
     */
    private static final Type LIST_TYPE = new TypeToken<ArrayList<BaseListData>>() { }.getType();

    /**
     * setNewsParams replaces this url; setParams leaves it as it is.
     */
    private String mUrl = getNewApiHost() + "webdata/homepage.list.groovy";

    public HomeListReq(int id, IVolleyResponse response) {
        super(id, response);
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public int getMethod() {
        // 0 is volley's GET, in place of the base POST.
        return 0;
    }

    public void setParams(String type, String keyword, String srpId, String lastId, String firstId, int invokeType) {
        addParams("type", type);
        addParams("keyword", keyword);
        addParams("srpId", srpId);
        addParams("lastId", lastId);
        addParams("firstId", firstId);
        // The int is sent as its decimal text, so 2 goes as "2".
        addParams("invokeType", invokeType + "");
    }

    /** The news page of a ball, asked of the news list. */
    public void setNewsParams(String type, long ballId, String lastId, String firstId) {
        mUrl = getNewApiHost() + "webdata/homepage.news.list.groovy";
        addParams("type", type);
        addParams("id", ballId + "");
        addParams("lastId", lastId);
        addParams("firstId", firstId);
    }

    @Override
    public Object doParse(CVolleyRequest request, String content) throws Exception {
        // The base parse throws on an error status, so only a good reply reaches the slots below.
        HttpJsonResponse response = (HttpJsonResponse) super.doParse(request, content);
        JsonObject body = response.getBody();
        List<Object> result = new ArrayList<Object>();
        result.add(response.isHasMore());
        result.add(list(body, "topList"));
        result.add(list(body, "focusList"));
        result.add(list(body, "list"));
        return result;
    }

    private List<BaseListData> list(JsonObject body, String key) {
        // A missing body or key, or a value that is not an array, gives a new empty list, so no
        // slot of the result is ever null.
        JsonElement elem = body == null ? null : body.get(key);
        if (elem == null || !elem.isJsonArray()) {
            return new ArrayList<BaseListData>();
        }
        // mListGson decodes each element with the deserializer the base class registers for
        // BaseListData.
        List<BaseListData> list = mListGson.fromJson(elem, LIST_TYPE);
        return list == null ? new ArrayList<BaseListData>() : list;
    }
}
