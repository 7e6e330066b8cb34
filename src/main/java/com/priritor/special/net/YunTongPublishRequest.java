/*
 * Posts to orderapi/doUnusualAdd on the YunTong host with order id, waybill id, company id, text
 * and a photo string. The static send method builds the request, sets its parameters and
 * dispatches it through CMainHttp in one call. It passes the same method type that
 * YunTongAddCompanyRequest.send uses.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * desc :  异常快递提交
 */
public class YunTongPublishRequest extends BaseUrlRequest {
    public String url;

    public static void send(IVolleyResponse iVolleyResponse, String orderId, String wayBillId, String companyId, String content, String picString) {
        YunTongPublishRequest request = new YunTongPublishRequest(37004, iVolleyResponse);
        request.setParams(orderId, wayBillId, companyId, content, picString);
        CMainHttp.getInstance().doRequest(request);
    }
    public void setParams(String orderId, String wayBillId, String companyId, String content, String picString) {
        // Unlike YunTongAddCompanyRequest, no user id is added here. All five values come only
        // from the caller, and companyId goes out as "yt_user_id".
        addParams("orderid", orderId);
        addParams("waybillid", wayBillId);
        addParams("yt_user_id", companyId);
        addParams("content", content);
        addParams("photo", picString);
    }


    public YunTongPublishRequest(int methodType, IVolleyResponse iVolleyResponseCallBack) {
        super(methodType, iVolleyResponseCallBack);
        url = getYunTongHost() + "orderapi/doUnusualAdd";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
