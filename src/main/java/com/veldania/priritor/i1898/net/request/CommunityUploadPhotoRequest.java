/*
 * Describes the photo-send request. setParams adds the org alias, user id, user name and the
 * photos string; there is no custom response parsing, and the method is fixed at 0.
 */
package com.veldania.priritor.i1898.net.request;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class CommunityUploadPhotoRequest extends BaseUrlRequest {

    public String url = getYdyHost() + "PhotoAlbum/sendPic";

    public CommunityUploadPhotoRequest(int method, IVolleyResponse response) {
        super(method, response);
    }


    @Override
    public String getUrl() {
        return url;
    }

    /**
     * photos is sent as a single string exactly as given; its format is up to the caller.
     */
    public void setParams(String orgID, String photos) {
        addParams("org_alias", orgID);
        addParams("userid", SYUserManager.getInstance().getUserId());
        addParams("username", SYUserManager.getInstance().getUserName());
        addParams("photos", photos);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
