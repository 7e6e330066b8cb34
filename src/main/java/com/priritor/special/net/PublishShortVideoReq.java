/*
 * Publishes a short video by gathering its metadata into parameters for the ShortVideoPost
 * endpoint. setParams adds the fixed fields and turns comma-separated tags into a JSON array. It
 * also builds a location array from the province, city and street stored in preferences. doParse
 * runs the base parser, then wraps the whole raw reply in a new HttpJsonResponse.
 */
package com.priritor.special.net;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYSharedPreferences;
import com.veldania.priritor.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布小视频
 */
public class PublishShortVideoReq extends BaseUrlRequest {

    public String url;

    public PublishShortVideoReq(int pubShortVideo, IVolleyResponse publishVideo) {
        super(pubShortVideo, publishVideo);
        url = getYdyHost() + "Interface/ShortVideoPost";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    public void setParams(String img_url,String video_url,String title,String creator_uid,
                          String admin_userid,String username,
                          String category_id,String org_alias_c,
                          String shop,  //关联店铺
                          String tags,
                          String recom_set,
                          int duration){
        addParams("org_alias_c",org_alias_c);
        // app_name comes from AppInfoUtils, not from the caller.
        addParams("app_name", AppInfoUtils.getAPPId());
        addParams("img_url",img_url);
        addParams("video_url",video_url);
        addParams("title",title);
        addParams("creator_uid",creator_uid);
        addParams("admin_userid",admin_userid);
        addParams("username",username);
        //关联店铺
        addParams("shop_info",shop);
        //分类id
        addParams("category_id",category_id);
        // Tags are skipped entirely when empty. For "a,b", split yields [a, b] and fastjson writes
        // ["a","b"]. String.split drops trailing empties, so "a,b," gives the same result, while
        // "a,,b" keeps an empty middle entry.
        if (!StringUtils.isEmpty(tags)) {
            String[] strings = tags.split(",");
            List<String> list = new ArrayList<>();
            for (String string : strings) {
                list.add(string);
            }
            String jsonString = JSONObject.toJSONString(list);
            addParams("tags", jsonString);
        }
        //推荐度
        addParams("recom_set",recom_set);
        //定位信息
        List<String> addrList = new ArrayList<>();
        // The parts are ordered province, city, street, and each is added only when non-empty. For
        // example, province P, no city and street S give ["P","S"].
        String city = SYSharedPreferences.getInstance()
                .getString("KEY_CITY", "");
        String province = SYSharedPreferences.getInstance()
                .getString("KEY_PROVINCE", "");
        String street = SYSharedPreferences.getInstance()
                .getString("KEY_STREET", "");
        if(!StringUtils.isEmpty(province)){
            addrList.add(province);
        }
        if(!StringUtils.isEmpty(city)){
            addrList.add(city);
        }
        if(!StringUtils.isEmpty(street)){
            addrList.add(street);
        }
        // When no location part is stored, the location key is left out rather than sent as an
        // empty array.
        if (addrList.size() > 0) {
            Gson gson = new Gson();
            String addrArrStr = gson.toJson(addrList);
            addParams("location", addrArrStr);
        }
        // duration is sent as its decimal string, so 15 becomes "15".
        addParams("duration", duration+"");
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Object doParse(CVolleyRequest r, String c) throws Exception {
        super.doParse(r, c);
        // Because the raw reply is wrapped directly, a reply that is not an object fails this
        // cast.
        JsonObject body = (JsonObject) new JsonParser().parse(c);
        return new HttpJsonResponse(body);
    }
}
