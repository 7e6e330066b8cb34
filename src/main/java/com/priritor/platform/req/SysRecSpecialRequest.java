/*
 * Sends the given state string to the cloud host's recommendSpecialSwitch endpoint, together with
 * the current user's token.
 */
package com.priritor.platform.req;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 * Title: 保存榜单是否收藏到我关注
 */
public class SysRecSpecialRequest extends BaseUrlRequest {

    public SysRecSpecialRequest(int i, IVolleyResponse mSetDefaultInterestResponse) {
        super(i, mSetDefaultInterestResponse);
    }

    public void setParams(String state) {
        // The token is read from SYUserManager at the moment setParams runs, not when the request
        // is sent.
        addParams("token", SYUserManager.getInstance().getToken());
        addParams("state", state);
    }

    @Override
    public String getUrl() {
        return getPriritorCloudHost() + "user/recommendSpecialSwitch.groovy";
    }

    @Override
    public boolean isForceRefresh() {
        // Always true, unlike the other requests here, which keep the base behavior.
        return true;
    }
}
