/*
 * Asks the dynamic-info script under the clouding host for one video's details, sending the video
 * id and the current user's id. send wraps this with request id 16014 and queues it on CMainHttp.
 * The URL is fixed in the constructor, and the reply is left to the base class parser.
 */
package com.veldania.priritor.wrestle.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class WrestleVideoInfoReq extends BaseUrlRequest {

    /**
     * 视频
     */
    public String url = null;

    public WrestleVideoInfoReq(int id, IVolleyResponse responce) {
        super(id, responce);
        url = new StringBuilder().append(getCloudingHost()).append("mcp/gdsj/gdsj.dynamic.info.groovy").toString();
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String videoId) {
        addParams("videoId", videoId);
        addParams("userId", SYUserManager.getInstance().getUserId());
    }

    /**
     * 获取视频信息
     * @param response
     * @param videoId
     */
    public static void send(IVolleyResponse response, String videoId) {
        WrestleVideoInfoReq request = new WrestleVideoInfoReq(16014, response);
        request.setParams(videoId);
        CMainHttp.getInstance().doRequest(request);
    }
}
