/*
 * Request for a paged list from interest/member.list.groovy, filtered by interest_id and name.
 * Page number and size are passed through setParams.
 */
package com.veldania.priritor.net.circle;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class MemberListReq extends BaseUrlRequest {

    /**
     * Base comes from getNewApiHost() rather than HOST, which the blog requests use.
     */
    public String getMemberList = getNewApiHost() + "interest/member.list.groovy";

    public MemberListReq(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        return getMemberList;
    }

    public void setParams(long interest_id, String name, int pno, int psize) {
        addParams("interest_id", "" + interest_id);
        // name is added as given, while the numeric values are turned into decimal strings.
        addParams("name", name);
        addParams("pno", "" + pno);
        addParams("psize", "" + psize);
    }

}
