package com.priritor.platform.net;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * Loads the carousel of the community page. The reply stays an HttpJsonResponse whose body holds
 * the "imgshow" array and the "wlink" object.
 */
public class QCCarouselRequest extends BaseUrlRequest {

    public String url = getPriritorHost() + "community/qingci.carousel.groovy";

    public QCCarouselRequest(int mId, IVolleyResponse volleyResponse) {
        super(mId, volleyResponse);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setParams(String pfAppName) {
        addParams("pfAppName", pfAppName);
    }
}
