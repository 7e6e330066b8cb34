// Stand-in for the Aliyun short-video SDK (com.aliyun), which cannot be had here.
package com.aliyun.svideo.sdk.external.struct.recorder;

public enum FlashType {
    ON, OFF, AUTO, TORCH
}
