package com.priritor.special.models;

import com.android.volley.Request;
import com.priritor.special.contract.CloudChainCommunityContract;
import com.priritor.special.net.CloudChainCommunityReq;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the community screens' requests (guide page, recommended trade organizations, batch join,
 * community menu) on the cloud host; the answers go to the listener under the given request id.
 */
public class CloudChainCommunityModel implements CloudChainCommunityContract.Model, java.io.Serializable {

    private void send(int id, IVolleyResponse listener, String path, Map<String, String> params) {
        CloudChainCommunityReq req = new CloudChainCommunityReq(id, Request.Method.POST, listener, path);
        req.setParams(params);
        CMainHttp.getInstance().doRequest(req);
    }

    /** Community menu of the organization tag (its org alias). */
    @Override
    public void getCommunityNews(int id, IVolleyResponse listener, String tag) {
        Map<String, String> params = new HashMap<>();
        params.put("org_alias", tag);
        send(id, listener, "ZsorgCli/getCommunityMenu", params);
    }

    @Override
    public void getRecTradesOrg(int id, IVolleyResponse listener, String tradeId, String tag) {
        Map<String, String> params = new HashMap<>();
        params.put("trade_id", tradeId);
        params.put("pfAppName", tag);
        send(id, listener, "ZsorgCli/getRecTradesOrg", params);
    }

    /** Guide page of the app whose name is tag. */
    @Override
    public void getBootPage(int id, IVolleyResponse listener, String tag) {
        Map<String, String> params = new HashMap<>();
        params.put("pfAppName", tag);
        send(id, listener, "ZsorgCli/getBootPage", params);
    }

    /** Joins the user tag to the organizations ids (comma separated). */
    @Override
    public void getBatchAddorg(int id, IVolleyResponse listener, String tag, String ids) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", tag);
        params.put("org_ids", ids);
        send(id, listener, "ZsorgCli/batchAddOrg", params);
    }
}
