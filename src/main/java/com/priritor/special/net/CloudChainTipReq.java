/*
 * Sends caller-supplied parameters to the htip path on the server from UrlConfig.getServer. The
 * caller chooses the method code. The raw response text is handed back without parsing.
 */
package com.priritor.special.net;

import android.util.Log;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.Map;

public class CloudChainTipReq extends BaseUrlRequest {

    /**
     * The URL is built once per object from the server value current at construction.
     */
    private final String TIP_URL = com.veldania.priritor.net.UrlConfig.getServer() + "htip";

    private int mMethod;


    public CloudChainTipReq(int id, int method, IVolleyResponse pListener) {
        super(id, pListener);
        this.mMethod = method;
    }

    @Override
    public String getUrl() {
        return TIP_URL;
    }

    @Override
    public Object doParse(CVolleyRequest pVolleyRequest, String response) throws Exception {
        // The full response is written to the debug log before being returned unchanged as a
        // String.
        Log.d("11111", "parseNetworkResponse CloudChainTipReq" + response);
        return response;
    }

    public void setParams(Map<String, String> params){
        for (Map.Entry<String, String> str : params.entrySet()) {
            addParams(str.getKey(), str.getValue());
        }
    }

    @Override
    public int getMethod() {
        return mMethod;
    }

}
