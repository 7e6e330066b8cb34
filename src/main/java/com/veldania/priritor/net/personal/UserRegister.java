/*
 * Builds the POST register request. It sends the form values the caller gives together with the
 * device's mac, SIM number, uuid, model and OS version, all to the fixed user/register.groovy path
 * under HOST.
 */
package com.veldania.priritor.net.personal;

import com.zensarix.sdk.DeviceUtil;
import com.veldania.priritor.MainApplication;
import com.veldania.priritor.net.DeviceInfo;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 用户注册 with a mobile and its verify code.
 */
public class UserRegister extends BaseUrlRequest {

    public String HTTP_URL_REGISTER = HOST + "user/register.groovy";

    public UserRegister(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        return HTTP_URL_REGISTER;
    }

    public void setParams(String mobile, String timeStamp, String pwd, int type, String verifyCode, String city,
                          String province, String smsContent, String inviteCode) {
        addParams("mobile", mobile);
        addParams("timeStamp", timeStamp);
        addParams("pass", pwd);
        // The int type is sent as its decimal text.
        addParams("type", "" + type);
        addParams("verifyCode", verifyCode);
        addParams("city", city);
        addParams("province", province);
        addParams("smsContent", smsContent);
        addParams("inviteCode", inviteCode);
        // The device values are read from the application instance at the moment setParams runs,
        // not when the request is built.
        addParams("mac", DeviceUtil.getMacAddr(MainApplication.getInstance()));
        addParams("imsi", DeviceUtil.getSIMNum(MainApplication.getInstance()));
        addParams("uuid", DeviceUtil.getUUID(MainApplication.getInstance()));
        addParams("modelType", com.veldania.priritor.utils.DeviceUtil.getDeviceModel());
        addParams("systemVc", DeviceInfo.osVersion);
    }

    @Override
    public int getMethod() {
        // 1 is volley's POST, the same as the base default.
        return 1;
    }
}
