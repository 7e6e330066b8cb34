/*
 * Loads one page of a star's dynamic feed. send builds the request with what code 10006, setParams
 * picks the paging direction, and getUrl points at the list interface. doParse then turns the
 * body's dynamicList into CommunityItemData objects for the listener.
 */
package com.veldania.priritor.GCTV.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.veldania.priritor.circle.model.CommunityItemData;
import com.veldania.priritor.module.listmodule.BaseListData;
import com.veldania.priritor.module.listmodule.ListDeserializer;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.ArrayList;
import java.util.List;

public class GCTVDynamicReq extends BaseUrlRequest{

    private final Gson listGson;

    public GCTVDynamicReq(int what, IVolleyResponse listener) {
        super(what, listener);
        GsonBuilder gsonB = new GsonBuilder();
        gsonB.registerTypeAdapter(BaseListData.class, new ListDeserializer());
        listGson = gsonB.create();
    }

    public void setParams(String starId, String starUid , String cursorId ,int pageType) {
        addParams("starId" , starId);
        addParams("starUid" , starUid);
        // pageType 0 pages from the first known item through firstId, and any other value uses
        // lastId. For example, pageType 1 with cursor "42" sends lastId=42 and pageSize=10.
        if (pageType == 0){
            addParams("firstId" , cursorId);
        } else {
            addParams("lastId", cursorId);
        }
        addParams("pageSize" , "10");
    }

    @Override
    public String getUrl() {
        return getCloudingHost() + "mcp/gctv/dynamic.list.groovy";
    }
    
    public static void send(IVolleyResponse listener, String starId, String starUid , String cursorId ,int pageType) {
    	GCTVDynamicReq request = new GCTVDynamicReq(10006, listener);
    	request.setParams(starId , starUid , cursorId , pageType);
        CMainHttp.getInstance().doRequest(request);
    }
    
	@Override
	public Object doParse(CVolleyRequest request, String response) throws Exception {
		// The base parse result is cast to HttpJsonResponse; any other type makes this line throw
		// a ClassCastException.
		HttpJsonResponse jsonResponse = (HttpJsonResponse) super.doParse(request,response);
		// This uses the inherited mGson. If the body has no dynamicList, Gson receives null and
		// the method returns null rather than an empty list.
		List<CommunityItemData> chapterList = mGson.fromJson(jsonResponse.getBody().get("dynamicList"), new TypeToken<ArrayList<CommunityItemData>>(){}.getType());
		return chapterList;
	}

    @Override
    public int getMethod() {
        // GET
        return 0;
    }
}
