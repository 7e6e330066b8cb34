// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which cannot be had here.
package com.tencent;

/** A chat with one user (C2C) or a group. The IM service cannot be reached: sending fails. */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    public void sendMessage(TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        msg.conversation = this;
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(TIMManager.ERR_UNAVAILABLE, TIMManager.UNAVAILABLE_DESC);
                }
            }
        });
    }

    public void setReadMessage(TIMMessage msg) {
    }
}
