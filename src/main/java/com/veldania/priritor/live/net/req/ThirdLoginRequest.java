/*
 * Request that logs a user in with an identity from another source. It sends that user id,
 * nickname, image and source name, plus a device id read through the given Context. The reply body
 * becomes a ThirdLoginResp.
 */
package com.veldania.priritor.live.net.req;

import android.content.Context;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.ThirdLoginResp;
import com.veldania.priritor.live.utils.DeviceUtils;

public class ThirdLoginRequest extends BaseRequst {

    public ThirdLoginRequest(int requestId, IRequst listener){
        super(requestId, listener);
    }


    public void setParams(Context context, String thirdID, String name, String image, String source) {
        addParams("thirdUserId", thirdID);
        addParams("nick", name);
        addParams("image", image);
        addParams("source", source);
        // The device id comes from DeviceUtils using the context, which is the only use of that
        // argument here.
        addParams("imei", DeviceUtils.getDeviceId(context));
    }

    @Override
    public String getUrl() {
        return "live/sdk/login.third.groovy";
    }

    @Override
    public BaseResponse doParse(String result) throws Exception {
        BaseResponse baseResp = super.doParse(result);
        ThirdLoginResp thirdLoginResp = gson.fromJson(baseResp.getBodyJsonObject(), ThirdLoginResp.class);
        return thirdLoginResp;
    }

}
