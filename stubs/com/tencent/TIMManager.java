// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which cannot be had here.
package com.tencent;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM entry point. The IM service cannot be reached from this build: login and logout succeed
 * locally (the signed-in account is kept), no message ever arrives. Callbacks come on the main thread.
 */
public class TIMManager {
    public static final int ERR_UNAVAILABLE = 6200;
    static final String UNAVAILABLE_DESC = "IM service is not available";

    private static TIMManager instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> listeners = new ArrayList<TIMMessageListener>();
    private String loginUser = "";

    public static synchronized TIMManager getInstance() {
        if (instance == null) {
            instance = new TIMManager();
        }
        return instance;
    }

    void post(Runnable r) {
        main.post(r);
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        listeners.remove(listener);
    }

    public void login(int sdkAppId, final TIMUser user, String userSig, final TIMCallBack callback) {
        post(new Runnable() {
            @Override
            public void run() {
                loginUser = user.getIdentifier();
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public void logout(final TIMCallBack callback) {
        loginUser = "";
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public String getLoginUser() {
        return loginUser;
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        return new TIMConversation(type, peer);
    }
}
