/*
 * Checks, through GeneralRegister/CheckIsSetPwd on the UrlConfig.getCommonRegister host, whether
 * the username given to setParams has a password set. getMethod is fixed at 0, which is Volley's
 * GET code, and doParse hands the response to the base parser unchanged.
 */
package com.veldania.priritor.net.personal;

import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 根据用户名检查是否已设置密码
 */
public class UserGetCheckIsSetPwd extends BaseUrlRequest {

    public String url = UrlConfig.getCommonRegister()
            + "GeneralRegister/CheckIsSetPwd";

    public UserGetCheckIsSetPwd(int method, IVolleyResponse mListener) {
        super(method, mListener);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Object doParse(CVolleyRequest request, String response)
            throws Exception {
        return super.doParse(request, response);
    }

    public void setParams(String username) {
        addParams("username", username);
    }
}
