/*
 * Requests the gift list from a fixed endpoint that takes no parameters of its own. doParse runs
 * the base parse, then maps the JSON body object onto GiftInfoList.
 */
package com.veldania.priritor.live.net.req;

import com.veldania.priritor.live.model.GiftInfoList;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;

public class LiveGetGiftInfosRequest extends BaseRequst
{

    public LiveGetGiftInfosRequest(int requestCode, IRequst requestInf)
    {
        super(requestCode, requestInf);
    }

    @Override
    public String getUrl()
    {
        return "live/gift.list.groovy";
    }

    /**
     * Relies on super.doParse returning a response, because its body is read without a null check.
     */
    @Override
    public BaseResponse doParse(String responseString) throws Exception
    {
        BaseResponse baseResponse = super.doParse(responseString);
        baseResponse.getBodyJsonObject();
        return gson.fromJson(baseResponse.getBodyJsonObject(),
                GiftInfoList.class);
    }
}
