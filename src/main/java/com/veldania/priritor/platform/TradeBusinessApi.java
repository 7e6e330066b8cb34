package com.veldania.priritor.platform;

import com.veldania.priritor.module.User;
import com.veldania.priritor.utils.SYSharedPreferences;

/**
 * The mall side of the app: keeps who is logged in so the mall pages open for that user.
 */
public class TradeBusinessApi {

    private static TradeBusinessApi sInstance;

    public static synchronized TradeBusinessApi getInstance() {
        if (sInstance == null) {
            sInstance = new TradeBusinessApi();
        }
        return sInstance;
    }

    /** The user logged in: the mall is opened for that user (by name and token; the password is not kept). */
    public void mallLoginSuccess(User user, String password) {
        if (user == null) {
            return;
        }
        SYSharedPreferences.getInstance().putString("mall_user_name", user.userName());
        SYSharedPreferences.getInstance().putString("mall_user_token", user.token());
    }
}
