// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which cannot be had here.
package com.tencent;

public enum TIMConversationType {
    Invalid, C2C, Group, System
}
