/*
 * Fetches match lists from a single endpoint as a GET request, ten matches per page. The
 * matchListType parameter picks the mode: "competitionMatchList" sends a competitionId and a
 * matchId, and "playerMatchList" sends a playerId. Both senders use key 10006. doParse checks
 * success through the base class, then turns the body's "matchlist" array into an ArrayList of
 * WrestleMatchBean.
 */
package com.veldania.priritor.wrestle.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.ListDeserializer;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.wrestle.bean.WrestleMatchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取比赛列表
 */
public class WrestleMatchlistReq extends BaseUrlRequest {
    /**
     * A Gson instance that decodes BaseListData through ListDeserializer.
     */
    private final Gson listGson;

    public WrestleMatchlistReq(int key, IVolleyResponse response) {
        super(key, response);

        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(BaseListData.class, new ListDeserializer());
        listGson = gsonBuilder.create();

    }

    /**
     * The argument order here is (competitionId, matchTime, matchId, matchType). sendGetMatchList
     * takes matchId before matchTime and reorders them when it calls this method.
     */
    public void setParamsMatch(String competitionId, String matchTime, String matchId,String matchType) {
        addParams("competitionId", competitionId);
        addParams("matchListType", "competitionMatchList");
        addParams("matchTime", matchTime);
        addParams("matchId",matchId);
        addParams("matchType",matchType);
        addParams("count","10");
    }

    /**
     * Player mode sends no competitionId or matchId. matchTime and matchType set the page start
     * and the kind of match.
     */
    public void setParamsPerson(String playerId, String matchTime, String matchType) {
        addParams("playerId", playerId);
        addParams("matchListType", "playerMatchList");
        addParams("matchType",matchType);
        addParams("matchTime", matchTime);
        addParams("count","10");
    }

    @Override
    public String getUrl() {
        return getCloudingHost() + "mcp/gdsj/gdsj.match.list.groovy";
    }

    public static void sendGetPersonList(IVolleyResponse callback, String playerId,String matchTime,String matchType) {
        WrestleMatchlistReq req = new WrestleMatchlistReq(10006, callback);
        req.setParamsPerson(playerId,matchTime,matchType);
        CMainHttp.getInstance().doRequest(req);
    }

    /**
     * Uses the same key as sendGetPersonList, so the callback can't tell the two modes apart by
     * key alone.
     */
    public static void sendGetMatchList(IVolleyResponse callback, String competitionId,String matchId,String matchTime,String matchType) {
        WrestleMatchlistReq req = new WrestleMatchlistReq(10006, callback);
        req.setParamsMatch(competitionId,matchTime,matchId,matchType);
        CMainHttp.getInstance().doRequest(req);
    }

    @Override
    public Object doParse(CVolleyRequest response, String json) throws Exception {
        HttpJsonResponse res = (HttpJsonResponse) super.doParse(response, json);//默认做的是是否成功的处理

        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
        // WrestleMatchBean objects. The result is returned as a raw List.
        return (List) mGson.fromJson(res.getBody().get("matchlist"), new TypeToken<ArrayList<WrestleMatchBean>>() {
        }.getType());
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }
}
