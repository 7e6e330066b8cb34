/*
 * Asks the signed-URL endpoint for a new address for an existing video URL. setParams sends the
 * old URL, the vc value and the app id from LiveServicesHelper. doParse returns the base class's
 * parsed response unchanged, so callers read the result from the generic envelope.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.presenters.LiveServicesHelper;

public class LiveGetNewVideoURLRequest extends BaseRequst {

    private String url = "live/get.signed.url.groovy";

    public LiveGetNewVideoURLRequest(int requestCode, IRequst requestInf) {
        super(requestCode, requestInf);
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String oldUrl, String vc) {

        addParams("url", oldUrl);
        addParams("vc", vc);
        addParams("appId", LiveServicesHelper.getAppid());
    }

    @Override
    public BaseResponse doParse(String responseString) throws Exception {
        BaseResponse baseResponse = super.doParse(responseString);
        return baseResponse;
    }
}
