/*
 * Fetches the RSS list for one category under HOST. addParams takes the category id as a long and
 * sends it as decimal text, so 7 becomes "7".
 */
package com.veldania.priritor.net.sub;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class SubRssListReq extends BaseUrlRequest {
    private final String URL = HOST+"subscribe/rss.list.groovy";

    public SubRssListReq(int type, IVolleyResponse response) {
        super(type, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void addParams(long cateId) {
        addParams("cateId", ""+cateId);
    }
}
