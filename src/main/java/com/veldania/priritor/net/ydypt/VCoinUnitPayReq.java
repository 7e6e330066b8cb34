/*
 * Builds the signed coin recharge request to StbApi/h5pay. setParams adds the order, price, scale,
 * channel and sharing parameters and applies defaults to source and mall type. It then hashes a
 * fixed subset of the values into sign. doParse returns the reply as an HttpJsonResponse.
 */
package com.veldania.priritor.net.ydypt;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veldania.priritor.live.presenters.LiveServicesHelper;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.service.download.Md5Util;

/**
 * 单位币充值 接口
 */
public class VCoinUnitPayReq extends BaseUrlRequest {

    public VCoinUnitPayReq(int volleyReques, IVolleyResponse mResponse) {
        super(volleyReques, mResponse);
    }

    public String payUrl = HOST_CLOUDING_HTTPS() + "StbApi/h5pay";

    public void setParams(String orderid, String message, String behavior_uid,
                          String behavior_name, String behavior, String appid, String total, String make_channel,
                          String stb_scale, String jfb_scale, String stb_scale_num, String jfb_scale_num,
                          String rmb_scale_num, String stb_price, String jfb_price, String coin_name,
                          String pay_channel, String pay_type, String source, String notify_url,
                          String mallType, String liveId, String member_type,
                          String payGoodsId, int payGoodsType, String returnUrl,
                          int paymentTime, String activity_id, String activity_name,
                          String org_alias, String PfAppName, String userid
    ) {

        // Whole seconds since the epoch, sent as "time". Unlike in the prepayment request, it is
        // not part of the signature.
        Long longtime = System.currentTimeMillis() / 1000;
        String time = longtime + "";

        addParams("orderid", orderid);
        addParams("message", message);
        addParams("behavior_uid", behavior_uid);
        addParams("behavior_name", behavior_name);
        addParams("behavior", behavior);
        addParams("appid", appid);
        addParams("total", total);
        addParams("make_channel", make_channel);
        addParams("stb_scale", stb_scale);
        addParams("jfb_scale", jfb_scale);
        addParams("stb_scale_num", stb_scale_num);
        addParams("jfb_scale_num", jfb_scale_num);
        addParams("rmb_scale_num", rmb_scale_num);
        addParams("stb_price", stb_price);
        addParams("jfb_price", jfb_price);
        addParams("coin_name", coin_name);
        addParams("pay_channel", pay_channel);
        addParams("pay_type", pay_type);
        addParams("time", time);
        addParams("return_url", returnUrl);
        // The int is sent as text, e.g. 30 becomes "30"; pay_goods_type below is converted the
        // same way.
        addParams("payment_time", paymentTime + "");
        // A blank source defaults to "priritor" before it is both sent and signed, so the
        // signature never carries an empty source.
        if (TextUtils.isEmpty(source)) {
            source = "priritor";
        }
        addParams("source", source);
        addParams("notify_url", notify_url);
        // A null or empty mall type is sent as "" rather than left null.
        if (TextUtils.isEmpty(mallType)) {
            mallType = "";
        }
        addParams("mall_type", mallType);
        addParams("pay_goods_type", payGoodsType + "");
        addParams("pay_goods_id", payGoodsId);
        addParams("liveId", liveId);
        // opId and openId come from LiveServicesHelper at call time, not from the method
        // arguments.
        addParams("opId", LiveServicesHelper.getUserOpId());
        addParams("openId", LiveServicesHelper.getUserOpenId());
        addParams("member_type", member_type);
        addParams("activityId", activity_id);
        addParams("activityName", activity_name);
        addParams("org_alias", org_alias);
        // The PfAppName and userid arguments are sent under share_app_name and share_userid. They
        // are not taken from SYUserManager here.
        addParams("share_app_name", PfAppName);
        addParams("share_userid", userid);
        StringBuilder sign = new StringBuilder();
        // Ten fields are signed, in alphabetical key order and joined by "&", with the fixed
        // suffix placed right after the total. For appid "a" and total "5", the text starts
        // "appid=a&" and ends "total=5" followed by the suffix. Null values appear as "null".
        sign.append("appid=" + appid + "&");
        sign.append("behavior=" + behavior + "&");
        sign.append("behavior_name=" + behavior_name + "&");
        sign.append("behavior_uid=" + behavior_uid + "&");
        sign.append("make_channel=" + make_channel + "&");
        sign.append("message=" + message + "&");
        sign.append("orderid=" + orderid + "&");
        sign.append("pay_type=" + pay_type + "&");
        sign.append("source=" + source + "&");
        sign.append("total=" + total + "<PAY_SIGN_SALT>");

        // Spaces are removed before hashing, so for any field containing a space the signed text
        // differs from the value sent.
        String newsi = Md5Util.getMD5Str(sign.toString().replace(" ", ""));//排序后的签名
        addParams("sign", newsi);
    }

    @Override
    public String getUrl() {
        return payUrl;
    }

    @Override
    public Object doParse(CVolleyRequest request, String body) throws Exception {
        // A null body throws; a non-object JSON root fails on the cast.
        if (body == null)
            throw new Exception("response is null");

        HttpJsonResponse response = new HttpJsonResponse((JsonObject) new JsonParser()
                .parse(body));

        return response;
    }

}
