/*
 * Fetches the robot mall index values and maps the whole JSON body onto RobotMallIndexInfo through
 * Gson. There is no send helper, so a caller constructs the request, may call addParam, and
 * dispatches it.
 */
package com.priritor.special.net;

import com.google.gson.JsonObject;
import com.priritor.special.models.RobotMallIndexInfo;
import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.CVolleyRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

public class RobotMallIndexValueListRequest extends BaseUrlRequest {

    public String url;

    public RobotMallIndexValueListRequest(int getRobotMallIndexValueList,
                                          IVolleyResponse iVolleyResponse) {
        super(getRobotMallIndexValueList, iVolleyResponse);
        // The query string already carries act=1; addParam passes a further act value to
        // addParams.
        url = getRobotMallHost() + "api/yunyue/ToYunyue.php?act=1";
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void addParam(String act){
        addParams("act", act);
    }

    @Override
    public Object doParse(CVolleyRequest request, String response) throws Exception {
        HttpJsonResponse httpJsonResponse = (HttpJsonResponse) super.doParse(request, response);
        JsonObject body = httpJsonResponse.getBody();
        // Gson binds body members to RobotMallIndexInfo fields by name. Members it does not
        // recognise are ignored, and fields with no matching member are left unset.
        RobotMallIndexInfo robotMallIndexInfo = mGson.fromJson(body, RobotMallIndexInfo.class);
        return robotMallIndexInfo;
    }
}
