package com.veldania.priritor.net.volley;

import com.android.volley.Request;

/**
 * A request whose url and method are given when it is built; the helper calls of
 * {@link CMainHttp}, {@link CGuideHttp} and {@link CSuberListHttp} send these.
 */
public class CommonRequest extends BaseUrlRequest {

    private final String mUrl;
    private final int mMethod;

    public CommonRequest(int id, String url, IVolleyResponse response) {
        this(id, url, Request.Method.POST, response);
    }

    public CommonRequest(int id, String url, int method, IVolleyResponse response) {
        super(id, response);
        mUrl = url;
        mMethod = method;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    @Override
    public int getMethod() {
        return mMethod;
    }
}
