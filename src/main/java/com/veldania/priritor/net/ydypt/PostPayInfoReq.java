/*
 * Builds the signed pre-payment request to StbApi/prepayment. setParams first fills defaults for
 * blank fields, then adds every parameter, then signs a fixed subset of them. That order matters
 * because the parameter and the signature must both read the defaulted value. getMethod forces
 * POST, and doParse returns the reply as an HttpJsonResponse.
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
import com.veldania.priritor.utils.SYUserManager;

/**
 * 支付预操作
 *
 */
public class PostPayInfoReq extends BaseUrlRequest {

    public PostPayInfoReq(int volleyReques, IVolleyResponse mResponse) {
        super(volleyReques, mResponse);
    }

    public String checkpayurl = HOST_CLOUDING_HTTPS() + "StbApi/prepayment";

    public void setParams(String orderid, String appid, String message, String total, String type,
                          String notify_url, String return_url, String behavior, String behavior_uid, String behavior_name,
                          String mall_key, String mall_type, String liveId,
                          String member_type, String out_trade_no, String pay_goods_id, String source,
                          String buy_info, String activity_id, String activity_name) {

        // Unix time in whole seconds, e.g. 12345678 ms gives "12345". It is both sent and signed.
        Long longtime = System.currentTimeMillis() / 1000;
        String time = longtime + "";

        // For behaviors "3" and "4" a missing order id is derived from the live id, e.g. liveId
        // "88" gives "zb_88". Other behaviors keep the blank id.
        if (TextUtils.isEmpty(orderid) && ("3".equals(behavior) || "4".equals(behavior))) {
            orderid = "zb_" + liveId;
        }
        // Blank return_url, notify_url and message are replaced by their own key names, so none of
        // these three is empty in the parameters or the signed text.
        if (TextUtils.isEmpty(return_url)) {
            return_url = "return_url";
        }
        if (TextUtils.isEmpty(notify_url)) {
            notify_url = "notify_url";
        }
        if (TextUtils.isEmpty(message)) {
            message = "message";
        }

        StringBuilder sign = new StringBuilder();
        addParams("orderid", orderid);
        addParams("appid", appid);
        addParams("message", message);
        addParams("total", total);
        addParams("type", type);
        addParams("notify_url", notify_url);
        addParams("return_url", return_url);
        addParams("behavior", behavior);
        addParams("activityId", activity_id);
        addParams("activityName", activity_name);
        addParams("behavior_uid", behavior_uid);
        addParams("behavior_name", behavior_name);
        addParams("source", source);
        // Null becomes "" here so the signature reads "mall_key=" rather than "mall_key=null";
        // mall_type is handled the same way.
        if (TextUtils.isEmpty(mall_key)) {
            mall_key = "";
        }
        if (TextUtils.isEmpty(mall_type)) {
            mall_type = "";
        }
        addParams("mall_key", mall_key);
        addParams("mall_type", mall_type);
        addParams("time", time);
        addParams("liveId", liveId);
        addParams("opId", LiveServicesHelper.getUserOpId());
        addParams("openId", LiveServicesHelper.getUserOpenId());
        addParams("member_type", member_type);
        addParams("out_trade_no", out_trade_no);
        addParams("order_buy_info", buy_info);
        addParams("token", SYUserManager.getInstance().getToken());
        if (TextUtils.isEmpty(pay_goods_id)) {
            pay_goods_id = "";
        }
        addParams("pay_goods_id", pay_goods_id);

        // Signed fields are in alphabetical key order joined by "&", with the fixed suffix
        // appended directly after the type value. liveId, source, out_trade_no, pay_goods_id and
        // the activity fields are sent but not signed. Any signed value still null is concatenated
        // as "null".
        sign.append("appid=" + appid + "&");
        sign.append("behavior=" + behavior + "&");
        sign.append("behavior_name=" + behavior_name + "&");
        sign.append("behavior_uid=" + behavior_uid + "&");
        sign.append("mall_key=" + mall_key + "&");
        sign.append("mall_type=" + mall_type + "&");
        sign.append("message=" + message + "&");
        sign.append("notify_url=" + notify_url + "&");
        sign.append("orderid=" + orderid + "&");
        sign.append("return_url=" + return_url + "&");
        sign.append("time=" + time + "&");
        sign.append("token=" + SYUserManager.getInstance().getToken() + "&");
        sign.append("total=" + total + "&");
        sign.append("type=" + type + "<PAY_SIGN_SALT>");

        // All spaces are stripped before hashing. A message "a b" is therefore signed as
        // message=ab, while the parameter still carries "a b".
        String newsi = Md5Util.getMD5Str(sign.toString().replace(" ", ""));//排序后的签名
        addParams("sign", newsi);
    }

    @Override
    public String getUrl() {
        return checkpayurl;
    }

    @Override
    public Object doParse(CVolleyRequest request, String body) throws Exception {
        if (body == null)
            throw new Exception("response is null");

        HttpJsonResponse response = new HttpJsonResponse((JsonObject) new JsonParser()
                .parse(body));

        return response;
    }


    @Override
    public int getMethod() {
        // 1 is the value Volley's Request.Method uses for POST.
        return 1;
    }

}
