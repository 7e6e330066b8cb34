// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which cannot be had here.
package com.tencent;

/** One part of a message. */
public class TIMElem {
    protected TIMElemType type = TIMElemType.Invalid;

    public TIMElemType getType() {
        return type;
    }
}
