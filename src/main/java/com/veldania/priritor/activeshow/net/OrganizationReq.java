/*
 * Requests the topic, activity, group chat and member counts for an organization and turns them
 * into a list of at most four OrganizationItem entries, always in that order and each only when
 * its key is in the body. The organization logo, name and detail URL ride on the first entry only.
 * Set isRefresh before dispatch to have isForceRefresh report it.
 */
package com.veldania.priritor.activeshow.net;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.priritor.activeshow.module.OrganizationItem;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:获取活动机构的活动、话题、成员、群聊的数量
 */
public class OrganizationReq extends BaseUrlRequest {
    public final String URL = HOST_JL + "MobileApi/getNumsInfo";

    public Gson mGson;
    /**
     * Read by isForceRefresh and false unless a caller sets it.
     */
    public boolean isRefresh;

    @Override
    public String getUrl() {
        return URL;
    }

    public OrganizationReq(int method, IVolleyResponse response) {
        super(method, response);
    }

    public void setParams(String actType, String orgId) {
        addParams("actType", actType);
        addParams("orgId", orgId);
    }

    @Override
    public boolean isForceRefresh() {
        return isRefresh;
    }

    @Override
    public Object doParse(CVolleyRequest request, String result) throws Exception {

        HttpJsonResponse ret = (HttpJsonResponse) super.doParse(request, result);

        List<OrganizationItem> rList = new ArrayList<OrganizationItem>();


        // JsonObject.get returns null for an absent key, which skips the section. A present JSON
        // null instead makes getAsJsonObject throw, and a missing topicNum or topicUrl gives
        // NullPointerException.
        JsonElement topicElement = ret.getBody().get("topic");
        if (topicElement != null) {
            OrganizationItem topic = new OrganizationItem();
            JsonObject topicJson = topicElement.getAsJsonObject();
            topic.setTitle("话题");
            // getAsString also accepts numbers, so {"topicNum":3,"topicUrl":"u"} yields count "3"
            // and URL "u".
            topic.setMenumber(topicJson.get("topicNum").getAsString());
            topic.setUrl(topicJson.get("topicUrl").getAsString());
            rList.add(topic);

        }
        JsonElement actElement = ret.getBody().get("act");
        if (actElement != null) {
            OrganizationItem act = new OrganizationItem();
            JsonObject actJson = actElement.getAsJsonObject();
            act.setTitle("活动");
            act.setMenumber(actJson.get("actNum").getAsString());
            act.setUrl(actJson.get("actUrl").getAsString());
            rList.add(act);
        }
        JsonElement groupElement = ret.getBody().get("group");
        if (groupElement != null) {
            OrganizationItem group = new OrganizationItem();
            JsonObject groupJson = groupElement.getAsJsonObject();
            group.setTitle("群聊");
            group.setMenumber(groupJson.get("groupNum").getAsString());
            group.setUrl(groupJson.get("groupUrl").getAsString());
            rList.add(group);
        }
        JsonElement memberElement = ret.getBody().get("member");
        if (memberElement != null) {
            OrganizationItem member = new OrganizationItem();
            JsonObject memberJson = memberElement.getAsJsonObject();
            member.setTitle("成员");
            member.setMenumber(memberJson.get("memberNum").getAsString());
            member.setUrl(memberJson.get("memberUrl").getAsString());
            rList.add(member);
        }


        JsonElement orgLogo = ret.getBody().get("orgLogo");
        JsonElement orgName = ret.getBody().get("orgName");
        JsonElement orgDetailUrl = ret.getBody().get("orgDetailUrl");
        // orgName is read only when orgLogo is usable and is not itself checked, so it must be
        // present then. If no section was found the list is empty and all organization fields are
        // dropped, and with only member present that single item carries them.
        if (orgLogo != null && !orgLogo.isJsonNull() && rList.size() > 0) {
            rList.get(0).setOrgLogo(orgLogo.getAsString());
            rList.get(0).setOrgName(orgName.getAsString());
        }
        if (orgDetailUrl != null && !orgDetailUrl.isJsonNull() && rList.size() > 0) {
            rList.get(0).setOrgDetailUrl(orgDetailUrl.getAsString());
        }
        return rList;

    }
}
