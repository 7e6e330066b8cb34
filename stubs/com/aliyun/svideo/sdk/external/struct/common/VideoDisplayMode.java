// Stand-in for the Aliyun short-video SDK (com.aliyun), which cannot be had here.
package com.aliyun.svideo.sdk.external.struct.common;

/** SCALE fits the whole picture; FILL crops to fill. */
public enum VideoDisplayMode {
    SCALE, FILL
}
