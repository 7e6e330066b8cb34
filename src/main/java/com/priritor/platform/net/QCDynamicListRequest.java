/*
 * Requests the community list and parses the body's "newsList" array directly into an ArrayList of
 * CommunityItemData. Unlike the two list requests above, it returns no hasMore flag, so the caller
 * receives only the items.
 */
package com.priritor.platform.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.circle.model.CommunityItemData;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.ListDeserializer;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.ArrayList;

public class QCDynamicListRequest extends BaseUrlRequest{

    /**
     * Within this class, this private field hides any mGson that the base class declares.
     */
    private final Gson mGson;


    public String url = getPriritorHost() +"community/qingci.community.groovy";



    public QCDynamicListRequest(int mId, IVolleyResponse volleyResponse) {
        super(mId, volleyResponse);
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(BaseListData.class, new ListDeserializer());
        mGson = gsonBuilder.create();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Object doParse(CVolleyRequest request, String result) throws Exception {
        HttpJsonResponse httpJsonResponse = (HttpJsonResponse) super.doParse(request, result);
        JsonObject jsonObject = httpJsonResponse.getBody();
        // Gets "newsList" as a JsonArray, so a body whose "newsList" is not an array fails the
        // parse with an exception.
        JsonArray jsonArray = jsonObject.getAsJsonArray("newsList");
        return mGson.fromJson(jsonArray, new TypeToken<ArrayList<CommunityItemData>>() {
        }.getType());
    }

    public void setParams(long lastId,int pno, int psize, int reqType, long userId) {

        addParams("lastId","" +lastId);

        addParams("pno","" +pno);

        addParams("psize","" +psize);

        addParams("reqType","" +reqType);
        // A userId of 0 leaves out user_id entirely instead of sending "0".
        if (userId!=0) {
            addParams("user_id", "" + userId);
        }
    }



}
