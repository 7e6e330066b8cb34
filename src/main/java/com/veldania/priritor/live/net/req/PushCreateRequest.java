/*
 * Builds the request that creates a live broadcast. setParams adds the title, background,
 * thumbnail, privacy flag and foreshow id, plus a JSON string describing the current user as host.
 * doParse runs the inherited parse first and then reads that body object into a PushCreateResp.
 * Parameters must be set before the request is sent.
 */
package com.veldania.priritor.live.net.req;

import android.content.Context;

import com.veldania.priritor.live.model.Host;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.net.BaseRequst;
import com.veldania.priritor.live.net.BaseResponse;
import com.veldania.priritor.live.net.IRequst;
import com.veldania.priritor.live.net.resp.PushCreateResp;
import com.veldania.priritor.live.presenters.LiveServicesHelper;

public class PushCreateRequest extends BaseRequst {

    public PushCreateRequest(int requestId, IRequst listener){
        super(requestId, listener);
    }

    @Override
    public String getUrl() {
        return "live/sdk/live.create.groovy";
    }

    public void setParams(Context context, String title, String liveBg, String liveThumb, int isPrivate, String foreshowId){
        addParams("title", title);
        addParams("liveBg", liveBg);
        addParams("liveThumb", liveThumb);
        // The host record takes its image and nickname from LiveServicesHelper and its id from the
        // MySelfInfo singleton, and goes out as a single "host" parameter.
        Host hostBean = new Host(LiveServicesHelper.getUserImage(), MySelfInfo.getInstance().getId(), LiveServicesHelper.getNickName());
        addParams("host", gson.toJson(hostBean));
        addParams("isPrivate", isPrivate);
        addParams("foreshowId", foreshowId);
    }

    @Override
    public BaseResponse doParse(String result) throws Exception {
        BaseResponse commonResp = super.doParse(result);
        // The base parse supplies the body object; gson maps its fields onto the typed response
        // returned to the listener.
        PushCreateResp pushCreateResp = gson.fromJson(commonResp.getBodyJsonObject(), PushCreateResp.class);
        return pushCreateResp;
    }

}
