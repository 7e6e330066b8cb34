/*
 * Posts a report to orderapi/doUnusualAdd on the YunTong host with a company id, text, a photo
 * string and the current user id. The static send method builds the request, fills it and passes
 * it to CMainHttp in one step. YunTongPublishRequest posts to the same path but adds order and
 * waybill ids and no user id.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 * desc :  异常快递
 */
public class YunTongAddCompanyRequest extends BaseUrlRequest {
    public String url;

    public static void send(IVolleyResponse iVolleyResponse, String companyId, String content, String picString) {
        YunTongAddCompanyRequest request = new YunTongAddCompanyRequest(37004, iVolleyResponse);
        request.setParams(companyId, content, picString);
        CMainHttp.getInstance().doRequest(request);
    }

    public void setParams(String companyId, String content, String picString) {
        // companyId is sent under "yt_user_id", and the signed-in user's id, read at this call,
        // goes under "user_id".
        addParams("yt_user_id", companyId);
        addParams("user_id", SYUserManager.getInstance().getUserId());
        addParams("content", content);
        // The photo string is passed through exactly as the caller built it.
        addParams("photo", picString);
    }


    public YunTongAddCompanyRequest(int methodType, IVolleyResponse iVolleyResponseCallBack) {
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
