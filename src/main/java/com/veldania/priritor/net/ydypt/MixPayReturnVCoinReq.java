/*
 * Requests a refund for a mixed-payment order at Refundapi/Hunherefund. It sends the order number,
 * the current user id, a fixed actype of "1" and a signature derived from the order number and
 * user id. doParse wraps the reply in an HttpJsonResponse.
 */
package com.veldania.priritor.net.ydypt;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.service.download.Md5Util;
import com.veldania.priritor.utils.SYUserManager;

//混合支付返还商务币、红包
public class MixPayReturnVCoinReq extends BaseUrlRequest {

    public MixPayReturnVCoinReq(int volleyReques, IVolleyResponse mResponse) {
        super(volleyReques, mResponse);
    }

    public String payUrl = HOST_CLOUDING_HTTPS() + "Refundapi/Hunherefund";

    public void setParams(String out_trade_no) {
        addParams("out_trade_no", out_trade_no);
        addParams("userid", SYUserManager.getInstance().getUserId());
        // The sign nests three MD5 passes: with out_trade_no "T1" and user id "42" it is
        // md5(md5(md5("T1") + "42") + the fixed suffix). The user id is read from SYUserManager
        // twice, once for the parameter and once for the hash.
        addParams("sign", md5(md5(md5(out_trade_no) + SYUserManager.getInstance().getUserId()) + "<REFUND_SIGN_SALT>"));
        addParams("actype", "1");
    }

    @Override
    public String getUrl() {
        return payUrl;
    }

    private String md5(String s) {
        return Md5Util.getMD5Str(s);
    }

    @Override
    public Object doParse(CVolleyRequest request, String body) throws Exception {
        // A null body throws; a reply whose root is not a JSON object fails on the cast.
        if (body == null)
            throw new Exception("response is null");

        HttpJsonResponse response = new HttpJsonResponse((JsonObject) new JsonParser()
                .parse(body));

        return response;
    }

}
