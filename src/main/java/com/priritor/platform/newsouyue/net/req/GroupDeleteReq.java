/*
 * Builds a request that deletes a group, sending the given group id and the signed-in user's token
 * to the HOST-based groovy endpoint.
 */
package com.priritor.platform.newsouyue.net.req;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 * 删除群组
 */
public class GroupDeleteReq extends BaseUrlRequest {

    private final String URL = HOST + "subscribe/group.user.delete.groovy";

    public GroupDeleteReq(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    public void setParams(String groupId) {


        addParams("groupId", groupId);
        // The token comes from SYUserManager at call time, not from the caller.
        addParams("token", SYUserManager.getInstance().getToken());
    }
}
