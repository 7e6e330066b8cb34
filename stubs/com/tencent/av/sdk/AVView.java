// Stand-in for the Tencent AV SDK (com.tencent.av), which cannot be had here.
package com.tencent.av.sdk;

/** Which picture of a member to request: source (camera/screen) and size. */
public class AVView {
    public int videoSrcType;
    public int viewSizeType;
}
