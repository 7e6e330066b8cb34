// Stand-in for the Inke live plugin SDK (com.meelive.ingkee.sdk.plugin), which cannot be had here.
package com.meelive.ingkee.sdk.plugin.entity;

/** The signed-in user handed to the live plugin. */
public class UserInfo {
    public String uId;
    public String nickname;
    public int sex;
    public String portrait;
}
