/*
 * Exposes a static SDK app id through a single getter.
 */
package com.priritor.platform.live;

public class TRTCGetUserIDAndUserSig {
    //上线一定要修改为自己的id
    private static int mSdkAppId = 0; //应用相关信息（sdkAppId）

    public static int getSdkAppIdFromConfig() {
        return mSdkAppId;
    }
}
