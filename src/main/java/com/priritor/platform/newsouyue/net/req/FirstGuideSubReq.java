/*
 * Request that submits guide channel picks: send builds it, fills its parameters from a
 * UserGuideInfo and then passes it to CMainHttp, so the parameters are in place before dispatch.
 */
package com.priritor.platform.newsouyue.net.req;

import com.priritor.platform.newsouyue.module.firstleader.ChildGroupItem;
import com.priritor.platform.newsouyue.module.firstleader.UserGuideInfo;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 * Submits the channels picked in the first-start guide as the user's subscriptions.
 */
public class FirstGuideSubReq extends BaseUrlRequest {

    private String url = getPriritorHost() + "subscribe/guide.subscribe.groovy";

    public FirstGuideSubReq(int id, IVolleyResponse response) {
        super(id, response);
    }

    public static void send(int id, IVolleyResponse response, UserGuideInfo info) {
        FirstGuideSubReq request = new FirstGuideSubReq(id, response);
        request.setParams(info);
        CMainHttp.getInstance().doRequest(request);
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * The picked srpIds and keywords go as two comma separated lists in the same order.
     */
    public void setParams(UserGuideInfo info) {
        StringBuilder srpIds = new StringBuilder();
        StringBuilder keywords = new StringBuilder();
        // A null info or a null item list leaves both builders empty, so the request still goes
        // out with the token and two empty lists.
        if (info != null && info.getSubItems() != null) {
            for (ChildGroupItem item : info.getSubItems()) {
                // The comma is decided from srpIds alone and written to both builders, so the two
                // lists stay aligned by position; for items (a, k1) and (b, k2) this sends srpIds
                // a,b and keywords k1,k2.
                if (srpIds.length() > 0) {
                    srpIds.append(",");
                    keywords.append(",");
                }
                srpIds.append(item.getSrpId());
                keywords.append(item.getKeyword());
            }
        }
        addParams("token", SYUserManager.getInstance().getToken());
        addParams("srpIds", srpIds.toString());
        addParams("keywords", keywords.toString());
    }
}
