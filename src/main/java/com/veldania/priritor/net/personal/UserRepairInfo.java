/*
 * Builds POST requests that update the user's profile. setParams sends the token and only those
 * fields that are not null. setBirParams and setUserLocation take no token argument and read the
 * logged-in user's token from SYUserManager.
 */
package com.veldania.priritor.net.personal;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

/**
 * 修改用户信息: only the values given (not null) are changed.
 */
public class UserRepairInfo extends BaseUrlRequest {

    public String HTTP_URL_REPAIR = HOST + "user/update.groovy";

    public UserRepairInfo(int method, IVolleyResponse response) {
        super(method, response);
    }

    @Override
    public String getUrl() {
        return HTTP_URL_REPAIR;
    }

    public void setParams(String token, String image, String nick, String bgImage, String signature) {
        addParams("token", token);
        // A null value leaves the field out of the request altogether, whereas addParams alone
        // would send it as an empty string.
        addOptional("image", image);
        addOptional("nick", nick);
        addOptional("bgImage", bgImage);
        addOptional("signature", signature);
    }

    /** Changes the user's birthday. */
    public void setBirParams(String birthday) {
        // The token is read when this method runs, so the user must already be logged in by then.
        addParams("token", SYUserManager.getInstance().getToken());
        addParams("birthday", birthday);
    }

    /** Changes the user's province and city. */
    public void setUserLocation(String province, String city) {
        addParams("token", SYUserManager.getInstance().getToken());
        addParams("province", province);
        addParams("city", city);
    }

    private void addOptional(String key, String value) {
        if (value != null) {
            addParams(key, value);
        }
    }

    @Override
    public int getMethod() {
        return 1;
    }
}
