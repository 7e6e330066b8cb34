package com.veldania.priritor.net;

import android.util.Base64;

import com.google.gson.Gson;
import com.veldania.priritor.net.volley.BaseUrlRequest;
import com.veldania.priritor.net.volley.IVolleyResponse;

import java.util.Map;

/**
 * A request of the enterprise api: one address, the method named in "m" and its params in "p",
 * given as Base64 of their JSON (see {@link #encodeParams}).
 */
public abstract class EntBaseRequest extends BaseUrlRequest {

    public static final String API_URL = UrlConfig.HOST + "ent/api.groovy";

    public EntBaseRequest(int method, IVolleyResponse response) {
        super(method, response);
    }

    /** The params as JSON, Base64 encoded (lines of 76 characters, each ending in a newline). */
    protected String encodeParams(Map<String, Object> params) {
        String json = new Gson().toJson(params);
        try {
            return Base64.encodeToString(json.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (java.io.UnsupportedEncodingException e) {
            return Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
        }
    }
}
