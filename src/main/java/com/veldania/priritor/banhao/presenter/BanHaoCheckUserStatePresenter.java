/*
 * Asks the server whether the current user already exists and reacts only when it does not.
 * CheckUserState builds and sends the request, and the reply comes back to onHttpResponse on this
 * object. A reply whose code is missing, JSON null or anything but 1 makes the listener's
 * needPerfectUserInfo be called with true. Start and error callbacks do nothing, so a failed
 * request never reaches the listener.
 */
package com.veldania.priritor.banhao.presenter;

import android.app.Activity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.veldania.priritor.banhao.requests.BanHaoCheckUserStateRequest;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.CMainHttp;
import com.veldania.priritor.net.volley.IRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 检查当前用户在服务端是否已存在. 不存在(code 不为 1)时说明是首次注册, 需要完善资料, 回调 listener.
 */
public class BanHaoCheckUserStatePresenter implements IVolleyResponse {

    private Activity mActivity;
    private CheckStateListener mListener;

    public BanHaoCheckUserStatePresenter(Activity activity, CheckStateListener listener) {
        this.mActivity = activity;
        this.mListener = listener;
    }

    public void CheckUserState() {
        // The request carries id 41001 and this presenter as the object that receives its reply.
        BanHaoCheckUserStateRequest request = new BanHaoCheckUserStateRequest(41001, this);
        request.setParams();
        CMainHttp.getInstance().doRequest(request);
    }

    @Override
    public void onHttpStart(IRequest iRequest) {
    }

    @Override
    public void onHttpResponse(IRequest iRequest) {
        JsonObject body = ((HttpJsonResponse) iRequest.getResponse()).getBody();
        // A reply with no body is dropped without calling the listener.
        if (body == null) {
            return;
        }
        JsonElement code = body.get("code");
        // The null and JSON-null checks come first so a missing code counts as not existing
        // instead of failing in getAsInt.
        boolean exist = code != null && !code.isJsonNull() && code.getAsInt() == 1;
        if (!exist && mListener != null) {
            mListener.needPerfectUserInfo(true);
        }
    }

    @Override
    public void onHttpError(IRequest iRequest) {
    }

    public interface CheckStateListener {
        void needPerfectUserInfo(boolean isFirstRegister);
    }
}
