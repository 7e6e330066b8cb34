/*
 * Builds a request for the fans-list endpoint. setParams adds the user id, the lastId paging
 * cursor and an operation type, and doParse lets the base class parse the reply before mapping its
 * JSON body onto LiveFanceListResp.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.LiveFanceListResp;

public class LiveFanceListReq extends BaseRequst
{

    public static final int RELATIONTYPE_FANCE = 1;
    public static final int RELATIONTYPE_FOLLOW = 2;
    private String URL = "live/fans.list.groovy";

    public LiveFanceListReq(int requestCode, IRequst requestInf)
    {
        super(requestCode, requestInf);
    }

    @Override
    public String getUrl()
    {
        return URL;
    }


    /**
     * operType is turned into text by appending an empty string, so 2 is sent as "2". lastId is
     * passed through exactly as given.
     */
    public void setParams(String userid, String lastId, int operType) 
    {
        addParams("userId", userid);
        addParams("lastId", lastId);
        addParams("operType",operType+"");
    }

    @Override
    public BaseResponse doParse(String responseString) throws Exception
    {
        BaseResponse baseResponse = super.doParse(responseString);
        return gson.fromJson(baseResponse.getBodyJsonObject(),
        		LiveFanceListResp.class);
    }
}
