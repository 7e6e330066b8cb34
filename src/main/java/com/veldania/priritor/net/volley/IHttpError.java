package com.veldania.priritor.net.volley;

import com.veldania.priritor.net.HttpJsonResponse;

/**
 * Why a request failed. Type {@link #ERROR_TYPE_SERVER} (0) means the server answered with an error
 * status: {@link #getJson()} holds its reply and {@link #getErrorCode()} the status. The other types
 * mean no usable reply came back, and {@link #getJson()} is null.
 */
public interface IHttpError {

    int ERROR_TYPE_SERVER = 0;
    int ERROR_TYPE_NETWORK = 1;
    int ERROR_TYPE_TIMEOUT = 2;
    int ERROR_TYPE_PARSE = 3;
    int ERROR_TYPE_HTTP = 4;

    int getErrorType();

    int getErrorCode();

    HttpJsonResponse getJson();

    String getmErrorMessage();
}
