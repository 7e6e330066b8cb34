package com.veldania.priritor.net.personal;

import com.zensarix.sdk.DeviceUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYSharedPreferences;

/**
 * 用户登录: with a password, or with a mobile and its verify code. The reply is the head/body envelope.
 */
public class UserLogin extends BaseUrlRequest {

    /** Action broadcast when a WeChat login comes back. */
    public static final String wxlogin = "com.veldania.login.wxlogin";

    private static final String URL_LOGIN = HOST + "user/login.groovy";
    private static final String URL_LOGIN_CODE = HOST + "user/login.not.pwd.groovy";

    private final boolean mHuiai;
    private String mUrl = URL_LOGIN;

    public UserLogin(int method, IVolleyResponse response) {
        this(method, response, false);
    }

    /** huiai: the login is for the huiai app. */
    public UserLogin(int method, IVolleyResponse response, boolean huiai) {
        super(method, response);
        mHuiai = huiai;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    /** Name/password login. */
    public void setParams(String name, String pwd, String verifyCode, String valiNo) {
        mUrl = URL_LOGIN;
        addParams("name", name);
        addParams("pass", pwd);
        addParams("verifyCode", verifyCode);
        addParams("valiNo", valiNo);
        addDeviceParams();
    }

    /** Mobile and verify code login. */
    public void setParams(String mobile, String verifyNum, String inviteCode) {
        mUrl = URL_LOGIN_CODE;
        addParams("name", mobile);
        addParams("verifyNum", verifyNum);
        addParams("inviteCode", inviteCode);
        addDeviceParams();
    }

    /** Login with the mobile and code just refused for binding because that mobile has an account. */
    public void setAddMobileParams(String mobile, String verifyNum) {
        mUrl = URL_LOGIN_CODE;
        addParams("name", mobile);
        addParams("verifyNum", verifyNum);
        addDeviceParams();
    }

    private void addDeviceParams() {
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
