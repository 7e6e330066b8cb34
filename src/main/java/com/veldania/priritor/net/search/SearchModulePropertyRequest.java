/*
 * Requests the properties of one module, named by its uuid, from the clouding host's
 * WebApi/getModuleProperty endpoint. The static send builds the request, adds the uuid and hands
 * it to the shared CMainHttp instance in one call.
 */
package com.veldania.priritor.net.search;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 单模块属性请求
 *
 */
public class SearchModulePropertyRequest extends BaseUrlRequest {
    public String url = getCloudingHost() + "WebApi/getModuleProperty";
    public SearchModulePropertyRequest(int method,IVolleyResponse response) {
        super(method,response);
    }
    
    public void setParams(String moduleUuid) {
        this.addParams("module_uuid", moduleUuid);
    }
    
    @Override
    public String getUrl() {
        return url;
    }
    @Override
    public int getMethod() {
        return 0;
    }
    
    /**
     * 发送请求和参数
     * @param method
     * @param response
     * @param moduleUuid
     */
    public static void send(int method,IVolleyResponse response,String moduleUuid) {
        SearchModulePropertyRequest request = new SearchModulePropertyRequest(method, response);
        request.setParams(moduleUuid);
        // setParams has already run, so the uuid is in place when the request is handed over.
        CMainHttp.getInstance().doRequest(request);
    }
}
