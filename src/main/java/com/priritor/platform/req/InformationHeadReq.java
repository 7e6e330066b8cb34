/*
 * Fetches header data for an information page, keyed by srpId and keyword. send creates the
 * request with the caller's method and listener, sets both parameters, then dispatches it through
 * the CMainHttp singleton.
 */
package com.priritor.platform.req;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 获取资讯头部数据
 */
public class InformationHeadReq extends BaseUrlRequest {

    public InformationHeadReq(int i, IVolleyResponse mResponse) {
        super(i, mResponse);
    }

    /**
     * Despite its name, this field holds the full endpoint URL that getUrl returns, built from
     * HOST when the instance is created.
     */
    public String saveRecommendCircleMethod = HOST + "webdata/srp.menu.info.groovy";

    public static void send(int method, IVolleyResponse mResponseJsn, String srpId, String keyword) {
        InformationHeadReq request = new InformationHeadReq(method, mResponseJsn);
        request.setParams(srpId, keyword);
        CMainHttp.getInstance().doRequest(request);
    }

    @Override
    public String getUrl() {
        return saveRecommendCircleMethod;
    }

    public void setParams(String srpId, String keyword) {
        addParams("srpId", srpId);
        addParams("keyword", keyword);
    }
}
