/*
 * Request for the quit-community endpoint. setParams sends the interest id, org alias, group id
 * and a numeric type.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;

public class RemoveGroupRequest extends BaseRequst {
    public RemoveGroupRequest(int requestId, IRequst listener) {
        super(requestId, listener);
    }

    @Override
    public String getUrl(){
        return "live/pgc/quit.community.groovy";
    }

    public void setParams(String srpId, String orgId, String groupId, long type){
        // The caller's names differ from the wire names: srpId is sent as interestId, orgId as
        // orgAlias and groupId as gid.
        addParams("interestId", srpId);
        addParams("orgAlias", orgId);
        addParams("gid", groupId);
        addParams("type", type);
    }

    @Override
    public BaseResponse doParse(String result) throws Exception {
        // No typed response exists for this call, so the base response is returned unchanged.
        BaseResponse baseResponse = super.doParse(result);
        return baseResponse;
    }
}
