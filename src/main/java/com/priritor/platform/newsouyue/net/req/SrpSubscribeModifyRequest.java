/*
 * Sends a POST to the cloud host's srp.subscribe.modify endpoint carrying one subscribeIds value.
 */
package com.priritor.platform.newsouyue.net.req;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 侧边栏-我的订阅和猜你喜欢编辑页
 *
 */

public class SrpSubscribeModifyRequest extends BaseUrlRequest {
    private final String URL = getPriritorCloudHost() + "/bigApp/srp.subscribe.modify.groovy";

    public SrpSubscribeModifyRequest(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void setParams(String ids) {
        // The ids string is passed on unchanged, so its format is set by the caller.
        addParams("subscribeIds", ids);

    }

    @Override
    public int getMethod() {
        // 1 = POST
        return 1;
    }
}
