/*
 * Builds the identity-verification request that sends the user id, document type, number and two
 * photo values for the current user.
 */
package com.veldania.priritor.banhao.requests;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;
import com.veldania.priritor.utils.SYUserManager;

public class BanHaoUploadRequest extends BaseUrlRequest {

    public String url = getHaoBanHost() + "api/doUserIdentityVerify";

    public BanHaoUploadRequest(int id, IVolleyResponse response) {
        super(id, response);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Object doParse(CVolleyRequest request, String json) throws Exception {
        return super.doParse(request, json);
    }

    public void setParams(int type, String number, String img1, String img2) {
        addParams("user_id", SYUserManager.getInstance().getUserId());
        // The int type is sent as its decimal text, e.g. 1 becomes "1". img1 goes out as
        // photo_front and img2 as photo_side, so argument order decides which photo is which.
        addParams("papertype", "" + type);
        addParams("idcard_number", number);
        addParams("photo_front", img1);
        addParams("photo_side", img2);
    }

    @Override
    public int getMethod() {
        return 0;
    }
}
