package com.veldania.priritor.net.volley;

/**
 * What a response callback can read from the request it belongs to.
 */
public interface IRequest {

    /** The id the request was built with. */
    int getmId();

    /** The parsed result, set when the request succeeded. */
    Object getResponse();

    /** The error, set when the request failed. */
    IHttpError getVolleyError();

    void addKeyValueTag(String key, Object value);

    Object getKeyValueTag(String key);
}
