// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which cannot be had here.
package com.tencent;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
