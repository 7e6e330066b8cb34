// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which cannot be had here.
package com.tencent;

/** The user's own profile. The IM service cannot be reached: every change fails. */
public class TIMFriendshipManager {
    private static TIMFriendshipManager instance;

    public static synchronized TIMFriendshipManager getInstance() {
        if (instance == null) {
            instance = new TIMFriendshipManager();
        }
        return instance;
    }

    public void setNickName(String nickName, TIMCallBack callback) {
        fail(callback);
    }

    public void setFaceUrl(String faceUrl, TIMCallBack callback) {
        fail(callback);
    }

    /**
     * The profile is never read here: the callback only ever gets onError and never onSuccess. The
     * SDK instead delivers the signed-in user's profile.
     */
    public void getSelfProfile(final TIMValueCallBack<TIMUserProfile> callback) {
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(TIMManager.ERR_UNAVAILABLE, TIMManager.UNAVAILABLE_DESC);
                }
            }
        });
    }

    private static void fail(final TIMCallBack callback) {
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(TIMManager.ERR_UNAVAILABLE, TIMManager.UNAVAILABLE_DESC);
                }
            }
        });
    }
}
