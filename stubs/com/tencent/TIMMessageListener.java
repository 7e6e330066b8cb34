// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which cannot be had here.
package com.tencent;

import java.util.List;

/** Receives new messages; return true to stop other listeners from seeing them. */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
