/*
 * Tells the WebApi addWatchNum endpoint on the GDSJ host that a video was watched, sending only
 * the video id. send builds it with request id 16012 and queues it on CMainHttp. No user id is
 * attached, and the reply goes through the base class parser unchanged.
 */
package com.veldania.priritor.wrestle.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class WrestleVideoAddWatchNumReq extends BaseUrlRequest {

    /**
     * 视频
     */
    public String url = null;

    public WrestleVideoAddWatchNumReq(int id, IVolleyResponse responce) {
        super(id, responce);
        url = new StringBuilder().append(getGDSJHost()).append("WebApi/addWatchNum").toString();
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String videoId) {
        addParams("videoId", videoId);
    }

    /**
     * 增加视频观看次数
     * @param response
     * @param videoId
     */
    public static void send(IVolleyResponse response, String videoId) {
        WrestleVideoAddWatchNumReq request = new WrestleVideoAddWatchNumReq(16012, response);
        request.setParams(videoId);
        CMainHttp.getInstance().doRequest(request);
    }
}
