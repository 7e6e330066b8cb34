package com.veldania.priritor.net.circle;

import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

/**
 * 订阅圈子: joins the user to the circles of the given ids. The body's "state" is 1 on success.
 */
public class InterestSubscriberReq extends BaseUrlRequest {

    private final String URL = HOST + "interest/interest.subscriber.groovy";

    public InterestSubscriberReq(int id, IVolleyResponse response) {
        super(id, response);
    }

    @Override
    public String getUrl() {
        return URL;
    }

    /**
     * @param token       the user's token
     * @param interestIds the circle ids, comma separated
     * @param opSource    where the join comes from
     */
    public void setParams(String token, String interestIds, String opSource) {
        addParams("token", token);
        addParams("interest_ids", interestIds);
        addParams("opSource", opSource);
    }
}
