package com.veldania.priritor.enterprise.api;

import android.content.Context;

import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.IntentUtil;
import com.veldania.priritor.utils.SYUserManager;

/**
 * The login state other screens check before acting for the user.
 */
public class PriritorAPIManager {

    /** True when a user is signed in and is not a guest. */
    public static boolean isLogin() {
        User user = SYUserManager.getInstance().getUser();
        return user != null && user.userType() != null && !SYUserManager.USER_GUEST.equals(user.userType());
    }

    /** Opens the login screen. */
    public static void goLogin(Context context, boolean showAnim) {
        IntentUtil.gotoLogin(context);
    }
}
