package com.priritor.special.models;

import com.android.volley.Request;
import com.priritor.special.contract.CloudChainTipContract;
import com.priritor.special.net.CloudChainTipReq;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the tip service for search suggestions of a key; the raw answer goes to the listener.
 */
public class CloudChainTipModel implements CloudChainTipContract.Model, java.io.Serializable {

    @Override
    public void getSearchTipList(int id, IVolleyResponse listener, String key) {
        CloudChainTipReq req = new CloudChainTipReq(id, Request.Method.GET, listener);
        Map<String, String> params = new HashMap<>();
        params.put("keyword", key);
        req.setParams(params);
        CMainHttp.getInstance().doRequest(req);
    }
}
