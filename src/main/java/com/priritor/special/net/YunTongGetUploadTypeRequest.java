/*
 * Sends a waybill id and the current user id to orderapi/scanLogis on the YunTong host. setParams
 * has to run before the request is dispatched, and the reply keeps the parent's parsing.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class YunTongGetUploadTypeRequest extends BaseUrlRequest {
    public String url;

    public YunTongGetUploadTypeRequest(int methodType, IVolleyResponse iVolleyResponseCallBack) {
        super(methodType, iVolleyResponseCallBack);
        url = getYunTongHost() + "orderapi/scanLogis";
    }

    public void setParams(String wayBillId) {
        addParams("waybillid", wayBillId);
        // The user id is read when setParams is called, under the lowercase key "userid".
        addParams("userid", SYUserManager.getInstance().getUserId());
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
