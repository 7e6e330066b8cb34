package com.veldania.priritor.net.personal;

import com.zensarix.sdk.DeviceUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYSharedPreferences;

/**
 * 第三方登录: logs in with the account of another platform. type: 1 QQ, 2 Sina Weibo, 4 the
 * industry platform, 6 WeChat.
 */
public class UserLoginThird extends BaseUrlRequest {

    public String HTTP_URL_LOGIN = HOST + "user/login.sns.groovy";

    private final boolean mHuiai;

    public UserLoginThird(int method, IVolleyResponse response) {
        this(method, response, false);
    }

    public UserLoginThird(int method, IVolleyResponse response, boolean huiai) {
        super(method, response);
        mHuiai = huiai;
    }

    @Override
    public String getUrl() {
        return HTTP_URL_LOGIN;
    }

    /**
     * @param uid       the user's id on that platform
     * @param name      the user's nick there
     * @param image     the user's head image there
     * @param priritorId the app user id the platform already knows, or null
     * @param type      the platform
     */
    public void setParams(String uid, String name, String image, String priritorId, int type) {
        addParams("uid", uid);
        addParams("nick", name);
        addParams("image", image);
        addParams("syuid", priritorId);
        addParams("type", "" + type);
        addParams("huiai", mHuiai ? "1" : "0");
        addParams("mac", DeviceUtil.getMacAddr(MainApplication.getInstance()));
        addParams("imsi", DeviceUtil.getSIMNum(MainApplication.getInstance()));
        addParams("uuid", DeviceUtil.getUUID(MainApplication.getInstance()));
        addParams("province", SYSharedPreferences.getInstance().getString("KEY_PROVINCE", ""));
        addParams("city", SYSharedPreferences.getInstance().getString("KEY_CITY", ""));
        addParams("lat", SYSharedPreferences.getInstance().getString("KEY_LAT", ""));
        addParams("log", SYSharedPreferences.getInstance().getString("KEY_LNG", ""));
        addParams("modelType", com.veldania.priritor.utils.DeviceUtil.getDeviceModel());
        addParams("systemVc", DeviceInfo.osVersion);
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
