/*
 * Builds the request that prepares a payment order. setPayPreOperate fills user, app and order
 * parameters, getUrl returns the payPreOperate endpoint under the Huiai host, and doParse turns
 * the reply text into an HttpJsonResponse.
 */
package com.veldania.priritor.huiai;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zensarix.sdk.ContextUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.module.User;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class HuiaiPayReq extends BaseUrlRequest {
    /**
     * The URL is set here at construction and set again in setPayPreOperate.
     */
    public String checkpayurl = getHuiaiHost() + "api/payPreOperate";

    public HuiaiPayReq(int mId, IVolleyResponse response) {
        super(mId, response);
    }

    /**
     * Argument names differ from the form keys: phone goes to idCard, conact to realName, remark
     * to relationship, frontUrl to content, firstOrderId to projectId, orderType to billType and
     * type to orderType.
     */
    public void setPayPreOperate(String totalAmount, String type, String conact, String phone, String orderType,
                                 String firstOrderId, String remark, String frontUrl, String invoice) {
        User user = SYUserManager.getInstance().getUser();
        addParams("userName", user.userName());
        addParams("pfAppName", ContextUtil.getAppId(MainApplication.getInstance()));
        addParams("login_token", SYUserManager.getInstance().getToken());
        addParams("uid", user.userId() + "");

        addParams("projectId", firstOrderId);
        addParams("idCard", phone);
        addParams("billType", orderType);

        addParams("orderType", type);
        addParams("amount", totalAmount);
        addParams("realName", conact);
        addParams("relationship", remark);
        addParams("content", frontUrl);
        addParams("invoice", invoice);

        addParams("appId", ContextUtil.getAppId(MainApplication.getInstance()));
        // The current time in milliseconds serves as opId.
        addParams("opId", System.currentTimeMillis() + "");
        // The extra WeChat fields are added only when type is "1", which matches checkflag 1 in
        // the activity.
        if (type.equals("" + 1)) {
            addParams("weixinOpId", System.currentTimeMillis() + "");
            addParams("weixinOpenId", "1234567");
            addParams("weixinAppNo", "YOUR_WEIXIN_APP_NO");
            addParams("weixinPAccountId", "");
            addParams("weixinTradeType", "APP");
        }

        checkpayurl = getHuiaiHost() + "api/payPreOperate";
    }

    @Override
    public String getUrl() {
        return checkpayurl;
    }

    @Override
    public Object doParse(CVolleyRequest request, String data) throws Exception {
        // Null data raises an exception, and JSON that is not an object fails the cast with
        // ClassCastException.
        if (data == null)
            throw new Exception("response is null");
        JsonParser parser = new JsonParser();
        JsonObject response = (JsonObject) parser.parse(data);
        return new HttpJsonResponse(response);
    }
}
