package com.veldania.priritor.net.volley;

import com.veldania.priritor.net.HttpJsonResponse;

/**
 * An error reply of the server, or a failure before any reply was read.
 */
public class CPriritorHttpError extends Exception implements IHttpError {

    private int mErrorType;
    private int mErrorCode;
    private HttpJsonResponse mJson;
    private String mErrorMessage;

    /** Wraps a server reply; {@link #isError()} tells whether its status is an error. */
    public CPriritorHttpError(HttpJsonResponse json) {
        super(json == null ? null : json.getBodyString());
        mJson = json;
        mErrorType = ERROR_TYPE_SERVER;
        mErrorCode = json == null ? -1 : json.getCode();
        mErrorMessage = json == null ? null : json.getBodyString();
    }

    /** A failure without a server reply: network, timeout, parse or http error. */
    public CPriritorHttpError(int errorType, int errorCode, String message) {
        super(message);
        mErrorType = errorType;
        mErrorCode = errorCode;
        mErrorMessage = message;
    }

    public boolean isError() {
        return mJson == null || mJson.getCode() != HttpJsonResponse.STATUS_OK;
    }

    @Override
    public int getErrorType() {
        return mErrorType;
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public HttpJsonResponse getJson() {
        return mJson;
    }

    @Override
    public String getmErrorMessage() {
        return mErrorMessage;
    }
}
