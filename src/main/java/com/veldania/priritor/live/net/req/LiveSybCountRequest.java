/*
 * Fetches the current user's coin count using the user id, opId and openId held by
 * LiveServicesHelper, and parses the reply body into LiveMySybCount. Each parse also stores the
 * returned coin unit name through StringContentUtils.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveMySybCount;
import com.veldania.priritor.live.presenters.LiveServicesHelper;
import com.veldania.priritor.live.utils.StringContentUtils;

public class LiveSybCountRequest extends BaseRequst {

    public LiveSybCountRequest(int reqId, IRequst listener) {
        super(reqId, listener);
    }

    @Override
    public String getUrl() {
        return "live/user.unionCoinCount.groovy";
    }

    /**
     * All three sent values come from LiveServicesHelper at the time of the call.
     */
    public void setParams(String clientId) {
        addParams("userId", LiveServicesHelper.getUserId());
        addParams("opId", LiveServicesHelper.getUserOpId());
        addParams("openId", LiveServicesHelper.getUserOpenId());
    }

    @Override
    public BaseResponse doParse(String json) throws Exception {
        // Besides building the response, this step writes the unit name to StringContentUtils, so
        // every successful parse refreshes that shared value.
        BaseResponse response = super.doParse(json);
        LiveMySybCount resp = gson.fromJson(response.getBodyJsonObject(),LiveMySybCount.class);
        // 我的锁币单位名称
        StringContentUtils.setSelfUnitName(resp.getSelfCoinName());
        return resp;
    }
}
