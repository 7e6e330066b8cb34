/*
 * Builds a request to the cloud host's thirdAccount endpoint that links a third-party account,
 * sent as thirdType 6, to the signed-in user. The result is parsed into a BindWeixinStatus.
 * Callers build the request, call setParams with the token, the third-party uid and reqType, and
 * then send it. Every user field is read from SYUserManager's current user, so a user must be
 * signed in before setParams is called.
 */
package com.priritor.platform.req;

import com.priritor.platform.module.BindWeixinStatus;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.RSAUtils;
import com.veldania.priritor.utils.SYUserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BindWeiXinRequest extends BaseUrlRequest {
    public BindWeiXinRequest(int method, IVolleyResponse listener) {
        super(method, listener);
    }

    @Override
    public String getUrl() {
        return getPriritorCloudHost()+"user/thirdAccount.groovy";
    }

    public void setParams(String token,String thirdAccount, int reqType) {
        addParams("token",token);
        addParams("thirdUid",thirdAccount);
        addParams("thirdType","6");
        addParams("opId", SYUserManager.getInstance().getUser().getOpid());
        addParams("openId", SYUserManager.getInstance().getUser().getOpenid());
        addParams("reqType", reqType+"");
        // If building or encrypting the JSON throws, the value stays empty and rsaData is still
        // added, just blank.
        String rsaData = "";
        try {
            JSONObject obj = new JSONObject();
            obj.put("openid", SYUserManager.getInstance().getUser().getOpenid());
            obj.put("opid", SYUserManager.getInstance().getUser().getOpid());
            obj.put("appid", SYUserManager.getInstance().getUser().getAppId());
            obj.put("thirdUid",thirdAccount);
            // The JSON with openid, opid, appid and thirdUid is encrypted with the current user's
            // private key.
            rsaData = RSAUtils.privateEncrypt(obj.toString(), SYUserManager.getInstance().getUser().getPrivate_key());
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        addParams("rsaData",rsaData);
    }
    @Override
    public Object doParse(CVolleyRequest request, String json) throws Exception {
        HttpJsonResponse response = (HttpJsonResponse) super.doParse(request, json);
        // super.doParse first turns the raw JSON into an HttpJsonResponse, and only its body
        // element is mapped to BindWeixinStatus.
        BindWeixinStatus status = mGson.fromJson(response.getBodyElement(), BindWeixinStatus.class);
        return status;
    }
}
