// Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which cannot be had here.
package com.tencent.mm.sdk.modelbase;

/** A request sent to WeChat. */
public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
