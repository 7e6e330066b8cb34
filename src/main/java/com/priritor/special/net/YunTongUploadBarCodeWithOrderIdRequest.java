/*
 * Sends an order id, a waybill id and the current user id to orderapi/bangWaybill on the YunTong
 * host. setParams must run before sending, and the reply keeps the parent's default parsing.
 */
package com.priritor.special.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class YunTongUploadBarCodeWithOrderIdRequest extends BaseUrlRequest {
    public String url;

    public YunTongUploadBarCodeWithOrderIdRequest(int methodType, IVolleyResponse iVolleyResponseCallBack) {
        super(methodType, iVolleyResponseCallBack);
        url = getYunTongHost() + "orderapi/bangWaybill";
    }

    public void setParams(String orderId, String wayBillId) {
        addParams("orderid", orderId);
        // The waybill id goes out under the key "bangWaybill", the same word as the endpoint, and
        // the user id is read at call time.
        addParams("bangWaybill", wayBillId);
        addParams("user_id", SYUserManager.getInstance().getUserId());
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
