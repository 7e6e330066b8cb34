// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which cannot be had here.
package com.tencent;

/** Group membership. The IM service cannot be reached: every request fails. */
public class TIMGroupManager {
    private static TIMGroupManager instance;

    public static synchronized TIMGroupManager getInstance() {
        if (instance == null) {
            instance = new TIMGroupManager();
        }
        return instance;
    }

    public void quitGroup(String groupId, final TIMCallBack callback) {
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
