// Stand-in for the Tencent IM SDK (com.tencent.TIM*), which cannot be had here.
package com.tencent;

public enum TIMElemType {
    Invalid, Text, Image, Sound, Custom, File, GroupTips, Face, Location, GroupSystem, SNSTips, ProfileTips, Video
}
