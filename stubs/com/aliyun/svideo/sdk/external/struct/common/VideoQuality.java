// Stand-in for the Aliyun short-video SDK (com.aliyun), which cannot be had here.
package com.aliyun.svideo.sdk.external.struct.common;

public enum VideoQuality {
    SSD, HD, SD, LD, PD, EPD
}
