/*
 * Fetches VIP purchase info for one module. sendRequest builds the request, adds the module UUID,
 * the current user ID and the app name, then passes it to the shared CMainHttp instance.
 */
package com.veldania.priritor.depushuyuan.net;

import com.veldania.priritor.countUtils.AppInfoUtils;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 * VIP购买信息接口
 */
public class VipPayInfoRequest extends BaseUrlRequest {



    public VipPayInfoRequest(int requestMethod, IVolleyResponse response) {
        super(requestMethod, response);
    }

    @Override
    public String getUrl() {
        return getNewApiHost() + "dfsy/yy.dfsy.getvip.info.groovy";
    }

    /**
     * moduleUuid is added as given; the user ID comes from SYUserManager at the moment this runs.
     */
    public void setParams(String moduleUuid) {
        addParams("moduleUuid", moduleUuid);
        addParams("userId", SYUserManager.getInstance().getUserId());
        addParams("pfAppName", AppInfoUtils.getPfAppName());
    }
    
    
    /**
     * Each call makes a new request object, so parameters from one call never carry over to the
     * next.
     */
    public static void sendRequest(int requestMethod, IVolleyResponse response, String moduleUuid) {
    	VipPayInfoRequest request = new VipPayInfoRequest(requestMethod, response);
        request.setParams(moduleUuid);
        CMainHttp.getInstance().doRequest(request);
    }

    @Override
    public int getMethod() {
        // GET
        return 0;
    }
}
