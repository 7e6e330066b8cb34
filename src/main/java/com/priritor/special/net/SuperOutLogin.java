/*
 * Posts the stored user name as "uphone" to weblogin/loginout under UrlConfig.getChaoJiHongLian().
 * setParams must be called before sending, and the reply keeps the parent's default parsing.
 */
package com.priritor.special.net;

import com.veldania.priritor.activeshow.util.SYUserManager;
import com.veldania.priritor.net.UrlConfig;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 退出登陆验证
 * 
 */
public class SuperOutLogin extends BaseUrlRequest {

    public String HTTP_URL_LOGIN;

    public SuperOutLogin(int methodType, IVolleyResponse iVolleyResponseCallBack) {
        super(methodType, iVolleyResponseCallBack);
        HTTP_URL_LOGIN = UrlConfig.getChaoJiHongLian() + "weblogin/loginout";
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return HTTP_URL_LOGIN;
    }

    public void setParams() {
        // This SYUserManager is imported from the activeshow.util package, not the utils package
        // that the other requests here use.
        addParams("uphone", SYUserManager.getInstance().getUserName());
    }

}
