/*
 * Builds the photo album list request. setParams fills in the org alias, user id, user name,
 * lasttime and token, and doParse turns the response body into a CommunityPhotoListBean.
 */
package com.veldania.priritor.i1898.net.request;

import com.google.gson.JsonElement;
import com.veldania.priritor.i1898.net.module.CommunityPhotoListBean;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class CommunityPhotoListRequest extends BaseUrlRequest {

    public String url = getYdyHost() + "PhotoAlbum/picList";

    public CommunityPhotoListRequest(int method, IVolleyResponse response) {
        super(method, response);
    }


    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Object doParse(CVolleyRequest req, String jsonString) throws Exception {

        HttpJsonResponse response = (HttpJsonResponse) super.doParse(req,
                jsonString);
        JsonElement bodyElement = response.getBodyElement();
        CommunityPhotoListBean result = new CommunityPhotoListBean();
        // If Gson throws on the body, the stack trace is printed and the empty bean created above
        // is returned instead of the exception leaving doParse.
        try {
            result = mGson.fromJson(bodyElement, CommunityPhotoListBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * lasttime is sent exactly as given. The user fields and token are read from SYUserManager
     * when this method runs, not when the request is sent.
     */
    public void setParams(String orgID, String lasttime) {
        addParams("org_alias", orgID);
        addParams("userid", SYUserManager.getInstance().getUserId());
        addParams("username", SYUserManager.getInstance().getUserName());
        addParams("lasttime", lasttime);
        addParams("token", SYUserManager.getInstance().getToken());
    }

    @Override
    public int getMethod() {
        // Returns 0 whatever method value was passed to the constructor.
        return 0;
    }
}
