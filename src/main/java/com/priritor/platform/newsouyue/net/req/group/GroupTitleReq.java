/*
 * Request for one group's titles: send sets the token, group id and category parameters, tags the
 * request and dispatches it through CMainHttp, and doParse turns the JSON reply into a DataHolder.
 * The holder, not the raw HttpJsonResponse, is what this request yields as its parsed result.
 */
package com.priritor.platform.newsouyue.net.req.group;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.priritor.platform.newsouyue.module.SubGroupModel;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the sub group titles and the type of one home group. The group id and category travel as
 * the "gid" and "cat" tags so the listener can tell which group answered.
 */
public class GroupTitleReq extends BaseUrlRequest {

    private String url = getPriritorHost() + "subscribe/group.title.list.groovy";

    public GroupTitleReq(int id, IVolleyResponse response) {
        super(id, response);
    }

    public static void send(int id, IVolleyResponse response, String gid, String cat) {
        GroupTitleReq request = new GroupTitleReq(id, response);
        request.setParams(gid, cat);
        request.addKeyValueTag("gid", gid);
        request.addKeyValueTag("cat", cat);
        CMainHttp.getInstance().doRequest(request);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String gid, String cat) {
        addParams("token", SYUserManager.getInstance().getToken());
        addParams("groupId", gid);
        addParams("category", cat);
    }

    @Override
    public Object doParse(CVolleyRequest request, String response) throws Exception {
        // Relies on the base parser returning an HttpJsonResponse; otherwise the cast throws a
        // ClassCastException, which leaves this method.
        HttpJsonResponse jsonResponse = (HttpJsonResponse) super.doParse(request, response);
        JsonObject body = jsonResponse.getBody();
        DataHolder holder = new DataHolder();
        // With no body the holder keeps its defaults: groupType 0 and an empty, non-null titles
        // list.
        if (body != null) {
            if (body.has("groupType")) {
                holder.groupType = body.get("groupType").getAsInt();
            }
            // getAsJsonArray yields null when titles is absent, so the default empty list stays in
            // place rather than becoming null.
            JsonArray titles = body.getAsJsonArray("titles");
            if (titles != null) {
                holder.titles = mGson.fromJson(titles, new TypeToken<ArrayList<SubGroupModel>>() {
                }.getType());
            }
        }
        return holder;
    }

    /**
     * Result of doParse; it has no setters, so only the enclosing request fills its fields.
     */
    public static class DataHolder {
        private int groupType;
        private List<SubGroupModel> titles = new ArrayList<SubGroupModel>();

        public int getGroupType() {
            return groupType;
        }

        public List<SubGroupModel> getTitles() {
            return titles;
        }
    }
}
