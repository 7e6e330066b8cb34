package com.veldania.priritor.live.presenters;

import android.content.Context;

import com.veldania.priritor.live.avcontrollers.QavsdkControl;
import com.veldania.priritor.live.model.MySelfInfo;
import com.veldania.priritor.live.utils.Constants;

/**
 * First set-up of the live module when the app starts: restores the stored user of the live
 * module and gives the AV engine its account configuration.
 */
public class InitBusinessHelper {

    private InitBusinessHelper() {
    }

    public static void initApp(Context context) {
        MySelfInfo.getInstance().getCache(context);
        QavsdkControl.getInstance().setAvConfig(Constants.GET_SDK_APPID(context),
                String.valueOf(Constants.ACCOUNT_TYPE), MySelfInfo.getInstance().getId());
    }
}
