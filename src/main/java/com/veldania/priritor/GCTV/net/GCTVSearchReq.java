/*
 * Sends a keyword search to the search list interface. The caller fills in the keyword with
 * setParams; dispatch and parsing are left to the base request class.
 */
package com.veldania.priritor.GCTV.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class GCTVSearchReq extends BaseUrlRequest{

    public String commentAdd = getCloudingHost() + "mcp/gctv/search.list.groovy";

    public GCTVSearchReq(int what, IVolleyResponse listener) {
        super(what, listener);
    }

    @Override
    public String getUrl() {
        return commentAdd;
    }

    public void setParams(String keyWord) {
        addParams("keyword" , keyWord);
    }
}
