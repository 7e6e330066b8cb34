/*
 * Requests the interest data of one group. getUrl gives the fixed path under HOST, and
 * addParameters sends the given id as group_id.
 */
package com.veldania.priritor.net.sub;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class SubGroupInterestReq extends BaseUrlRequest {
    private final String URL =  HOST+"interest/group.interest.groovy";

    public SubGroupInterestReq(int type, IVolleyResponse response) {
        super(type, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void addParameters( String group_id){
        addParams("group_id", group_id);
    }
}
