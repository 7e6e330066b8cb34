/*
 * Fetches the community feed: sendRequest loads the first page with the user's token and decides
 * cache behaviour, and sendMoreRequest asks for the page after a given last id. doParse turns the
 * body into a CommunityBean and sets its content list from a Gson that has ListDeserializer
 * registered for BaseListData, then sets hasMore. setInvoke then walks the raw JSON again to
 * attach a BaseInvoke to carousel, blog, community, recommendation and guess items. The two force
 * flags are plain fields set before the request is queued and read back through the isForceCache
 * and isForceRefresh overrides.
 */
package com.veldania.priritor.activeshow.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.activeshow.module.CommunityBean;
import com.veldania.priritor.module.listmodule.BaseInvoke;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.HotRecommendItemBean;
import com.veldania.priritor.module.listmodule.ListDeserializer;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommListRequest extends BaseUrlRequest{
    private String communityNewsUrl = getNewApiHost() + "community/community.news.list.groovy";
    /**
     * Kept separate from mGson so that only list items go through ListDeserializer; the rest of
     * the body is mapped by mGson.
     */
    private final Gson listGson;
    private boolean isForceRefresh;
    private boolean isForceCache;

    /**
     * Private, so instances come only from the two static senders, which fix the request id:
     * 550001 for the first page and 550002 for more.
     */
    private CommListRequest(int request_id, IVolleyResponse response) {
        super(request_id, response);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(BaseListData.class, new ListDeserializer());
        listGson = gsonBuilder.create();
    }

    @Override
    public String getUrl() {
        return communityNewsUrl;
    }

    @Override
    public boolean isForceCache() {
        return isForceCache;
    }

    @Override
    public boolean isForceRefresh() {
        return isForceRefresh;
    }

    public static void sendRequest(IVolleyResponse response, boolean isForceFresh) {
        CommListRequest request = new CommListRequest(550001, response);
        request.addParams("token", SYUserManager.getInstance().getToken());
        request.addParams("openFlag","1");

        String cacheKey = request.getCacheKey();
        // Only a cache state of exactly 1 turns forced cache on; any other value sends the request
        // with forced cache off.
        int isCacheOk = CMainHttp.getInstance().getCacheState(cacheKey);

        if (isCacheOk == 1) {
            request.setForceCache(true);
        } else {
            request.setForceCache(false);
        }
        // Set independently of the cache check, so both flags can be true at once.
        request.setForceRefresh(isForceFresh);
        CMainHttp.getInstance().doRequest(request);
    }
    /**
     * Sends no token and never touches the force flags, so both stay at their default of false.
     */
    public static void sendMoreRequest(String lastId,IVolleyResponse response){
        CommListRequest request = new CommListRequest(550002, response);
        request.addParams("lastId",lastId);
        request.addParams("openFlag","1");
        CMainHttp.getInstance().doRequest(request);
    }

    @Override
    public Object doParse(CVolleyRequest cVolleyRequest, String s) throws Exception {

        HttpJsonResponse httpJsonResponse = (HttpJsonResponse) super.doParse(cVolleyRequest, s);
        boolean isHasMore = httpJsonResponse.getHeadBoolean("hasMore");
        JsonObject body = httpJsonResponse.getBody();
        // mGson fills the plain fields and the typed sub-lists that setInvoke uses later;
        // contentList is then set from the ListDeserializer result, replacing whatever mGson put
        // there.
        CommunityBean activeBean = mGson.fromJson(body, CommunityBean.class);
    JsonElement listE = body.get("contentList");
    List<BaseListData> dataList = listGson.fromJson(listE,
            new TypeToken<ArrayList<BaseListData>>() {
            }.getType());
        activeBean.setContentList(dataList);
        activeBean.setHasMore(isHasMore);
        // Must run after the CommunityBean is built, since setInvoke pairs its typed lists with
        // the raw arrays in body.
        setInvoke(body, activeBean);
        return activeBean;
    }

    /**
     * Each typed list on data is paired index by index with the raw JSON array it came from, so
     * the i-th bean gets a BaseInvoke read from the i-th raw element; this expects both to keep
     * the server's order and length. For example, a carouselImageList of 3 entries gives 3 beans,
     * and bean 2 gets its invoke from array element 2. A section is skipped when its key is absent
     * or its typed list is null.
     */
    private void setInvoke(JsonObject json, CommunityBean data) {
        JsonArray focusJA = null;
        JsonArray hotBlogJA = null;
        JsonArray hotOrgJA = null;
        JsonArray hotRecJA = null;
        if (json.has("carouselImageList")) {
            focusJA = json.getAsJsonArray("carouselImageList");
        }
        if (json.has("hotBlogList")) {
            hotBlogJA = json.getAsJsonArray("hotBlogList");
        }
        if (json.has("myCommunityList")) {
            hotOrgJA = json.getAsJsonArray("myCommunityList");
        }
        if (json.has("recommendInterestList")) {
            hotRecJA = json.getAsJsonArray("recommendInterestList");
        }
        // A guess that is not a JSON object makes getAsJsonObject throw; the exception is
        // swallowed and the set stays null. That case and an empty object both clear the guess.
        if (json.has("guess")){
            JsonElement guessJE = json.get("guess");
            Set<Map.Entry<String, JsonElement>> entredSet = null;
            try {
                entredSet = guessJE.getAsJsonObject().entrySet();
            }catch (Exception e){}
            if (entredSet == null || entredSet.isEmpty()){
                data.setGuess(null);
            }else{
                // The invoke is read from the raw guess JSON, but its type comes from the guess
                // bean that mGson already built.
                BaseInvoke invoke = mGson.fromJson(guessJE,BaseInvoke.class);
                invoke.setType(data.getGuess().getInvokeType());
                data.getGuess().setInvoke(invoke);
            }
        }
        List<CommunityBean.CarouselImageListBean> focusList = data.getCarouselImageList();
        List<CommunityBean.HotBlogListBean> hotBlogList = data.getHotBlogList();
        List<CommunityBean.MyCommunityListBean> hotOrgList = data.getMyCommunityList();
        // Recommendation beans come from getRecommendList but are paired with the raw
        // recommendInterestList array.
        List<HotRecommendItemBean.RecommendListBean> hotRecList = data.getRecommendList();
        if (focusList != null && focusJA != null) {
            for (int i = 0; focusList != null && i < focusList.size(); i++) {
                CommunityBean.CarouselImageListBean bean = focusList.get(i);
                BaseInvoke invoke = mGson.fromJson(focusJA.get(i),
                        BaseInvoke.class);
                invoke.setType(bean.getInvokeType());
                bean.setInvoke(invoke);
            }
        }
        if (hotBlogList != null && hotBlogJA != null) {
            for (int i = 0; hotBlogList != null && i < hotBlogList.size(); i++) {
                CommunityBean.HotBlogListBean bean = hotBlogList.get(i);
                BaseInvoke invoke = mGson.fromJson(hotBlogJA.get(i),
                        BaseInvoke.class);
                invoke.setType(bean.getInvokeType());
                bean.setInvoke(invoke);
            }
        }
        if (hotOrgList != null && hotOrgJA != null) {
            for (int i = 0; hotOrgList != null && i < hotOrgList.size(); i++) {
                CommunityBean.MyCommunityListBean bean = hotOrgList.get(i);
                BaseInvoke invoke = mGson.fromJson(hotOrgJA.get(i),
                        BaseInvoke.class);
                invoke.setType(bean.getInvokeType());
                bean.setInvoke(invoke);
            }
        }
        if (hotRecList != null && hotRecJA != null) {
            for (int i = 0; hotRecList != null && i < hotRecList.size(); i++) {
                HotRecommendItemBean.RecommendListBean bean = hotRecList.get(i);
                BaseInvoke invoke = mGson.fromJson(hotRecJA.get(i),
                        BaseInvoke.class);
                invoke.setType(bean.getInvokeType());
                bean.setInvoke(invoke);
            }
        }
    }

    public void setForceCache(boolean isForceCache) {
        this.isForceCache = isForceCache;
    }

    public void setForceRefresh(boolean isForceRefresh) {
        this.isForceRefresh = isForceRefresh;
    }
}
