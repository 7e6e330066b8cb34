package com.veldania.priritor.net.news;

import com.veldania.priritor.net.HttpJsonResponse;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.List;
import java.util.Map;

/**
 * A {@link CommonReq} page whose result also holds, at position 5, the top rows.
 */
public class CommonListReq extends CommonReq {

    public static final int INDEX_TOP = 5;

    public CommonListReq(int id, String url, IVolleyResponse response) {
        super(id, url, response);
    }

    /** Params of the page beside lastId and pullDown. */
    public void setOtherParams(Map<String, String> otherParams) {
        for (Map.Entry<String, String> e : otherParams.entrySet()) {
            addParams(e.getKey(), e.getValue());
        }
    }

    @Override
    protected List<Object> build(HttpJsonResponse response) {
        List<Object> result = super.build(response);
        result.add(list(response.getBody(), "topList"));
        return result;
    }
}
