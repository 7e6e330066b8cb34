package com.veldania.priritor.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.volley.Request;
import com.androidquery.callback.AjaxStatus;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.CommonRequest;
import com.veldania.priritor.net.volley.IHttpError;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.lang.reflect.Method;

/**
 * Network state checks, and requests whose answer goes to methods of a handler named after the
 * call: for getX the handler's public getXSuccess(HttpJsonResponse, AjaxStatus) or
 * getXError(HttpJsonResponse).
 */
public class Http {

    /** {@link #cachePolicy_$eq}: no cache. */
    public static final int CACHE_POLICY_NONE = 0;

    private final Object mHandler;
    private int mCachePolicy = CACHE_POLICY_NONE;

    public Http(Object handler) {
        mHandler = handler;
    }

    /** True when the active connection is wifi; false without a context. */
    public static boolean isWifi(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Any policy other than {@link #CACHE_POLICY_NONE} keeps the replies in the cache. */
    public void cachePolicy_$eq(int policy) {
        mCachePolicy = policy;
    }

    /** The time the home grid last changed. */
    public void getSudokuUpdateTime(String url, boolean refresh) {
        get(url, refresh, "getSudokuUpdateTime");
    }

    private void get(String url, boolean refresh, final String name) {
        CommonRequest request = new CommonRequest(0, url, Request.Method.GET, new IVolleyResponse() {
            @Override
            public void onHttpStart(IRequest request) {
            }

            @Override
            public void onHttpResponse(IRequest request) {
                call(name + "Success", new Class<?>[]{HttpJsonResponse.class, AjaxStatus.class},
                        request.getResponse(), new AjaxStatus());
            }

            @Override
            public void onHttpError(IRequest request) {
                IHttpError error = request.getVolleyError();
                call(name + "Error", new Class<?>[]{HttpJsonResponse.class}, error == null ? null : error.getJson());
            }
        });
        if (mCachePolicy != CACHE_POLICY_NONE) {
            request.setForceRefresh(refresh);
            request.setForceCache(!refresh);
        }
        CMainHttp.getInstance().doRequest(request);
    }

    private void call(String method, Class<?>[] types, Object... args) {
        try {
            Method m = mHandler.getClass().getMethod(method, types);
            m.invoke(mHandler, args);
        } catch (NoSuchMethodException e) {
            // The handler does not take this answer.
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
