/*
 * Requests information about one video. sendRequest builds the request, fills in the type, video
 * ID, URL, time span and current user, then queues it on the shared CMainHttp instance.
 */
package com.veldania.priritor.depushuyuan.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class GetVideoInfoRequest extends BaseUrlRequest {
    
    public GetVideoInfoRequest(int requestMethod, IVolleyResponse response) {
        super(requestMethod, response);
    }

    @Override
    public String getUrl() {
        // Built on getApiHost rather than the new host used by the other two requests in this
        // package.
        return getApiHost() + "dfsy/yy.dfsy.getvedio.info.groovy";
    }

    public void setParams(String typeId, String vedioId, String url, String timeSpan) {
    	addParams("typeId",typeId);
    	// The user ID is read from SYUserManager when parameters are set, so it reflects whoever
    	// is signed in at send time.
    	addParams("userId", SYUserManager.getInstance().getUserId());
    	addParams("vedioId",vedioId);
    	addParams("url",url);
    	addParams("timeSpan",timeSpan);
    }
    
    public static void sendRequest(int requestMethod, IVolleyResponse response, String typeId, String vedioId, String url, String timeSpan) {
    	GetVideoInfoRequest request = new GetVideoInfoRequest(requestMethod, response);
        request.setParams(typeId,vedioId,url,timeSpan );
        CMainHttp.getInstance().doRequest(request);
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }
}
