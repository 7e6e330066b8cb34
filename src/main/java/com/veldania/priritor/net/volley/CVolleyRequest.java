/*
 * Carries one BaseUrlRequest through volley and hands the outcome back to it. The constructor
 * fixes the url, adding the params to the query for GET. parseNetworkResponse decodes the reply,
 * parses it and saves it in the CMainHttp cache only when parsing succeeds. Both delivery paths
 * call CMainHttp.finish first, then store the result or the mapped error on the carried request
 * before its callback runs. The IRequest getters and setters forward to the carried request, so
 * callbacks see the same values either way.
 */
package com.veldania.priritor.net.volley;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * The volley request that carries one {@link BaseUrlRequest}: GET params go in the query, POST
 * params as the form body; the reply text is parsed by {@link BaseUrlRequest#doParse} on the
 * network thread and the result or error is handed to the request's callback on the main thread.
 */
public class CVolleyRequest extends Request<Object> implements IRequest {

    private final BaseUrlRequest mRequest;
    private final Map<String, String> mParams;
    private final CMainHttp mHttp;

    public CVolleyRequest(BaseUrlRequest request, Map<String, String> params, CMainHttp http) {
        // buildUrl is static because it runs before super() and so before any field is set.
        super(request.getMethod(), buildUrl(request.getMethod(), request.getUrl(), params), null);
        mRequest = request;
        mParams = params;
        mHttp = http;
        // Volley's own cache is turned off; replies are cached only through mHttp.saveCache after
        // a successful parse.
        setShouldCache(false);
    }

    private static String buildUrl(int method, String url, Map<String, String> params) {
        // POST, or GET with no params, keeps the url unchanged; a GET with id=5 becomes url?id=5,
        // and Uri.Builder encodes each key and value.
        if (method != Method.GET || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.appendQueryParameter(e.getKey(), e.getValue());
        }
        return builder.build().toString();
    }

    public BaseUrlRequest getBaseRequest() {
        return mRequest;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // For GET this returns null so no body is sent, since the params are already in the query.
        return getMethod() == Method.GET ? null : mParams;
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        String content;
        try {
            // The charset comes from the Content-Type header, with UTF-8 when none is given; an
            // unknown charset falls back to the platform default.
            content = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            content = new String(response.data);
        }
        try {
            Object result = mRequest.doParse(this, content);
            // Runs only after doParse returned, so text that failed to parse is never cached.
            mHttp.saveCache(mRequest, content);
            return Response.success(result, null);
        } catch (CPriritorHttpError error) {
            // The server error is kept as the cause so toHttpError can return it unchanged.
            return Response.error(new VolleyError(error));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(Object result) {
        mHttp.finish(this);
        mRequest.setResponse(result);
        // Clears any earlier error, so the callback sees only this result.
        mRequest.setVolleyError(null);
        mRequest.onHttpResponse(this);
    }

    @Override
    public void deliverError(VolleyError error) {
        mHttp.finish(this);
        mRequest.setVolleyError(toHttpError(error));
        mRequest.onHttpError(this);
    }

    /** Maps a volley error to the error the callbacks read. */
    static IHttpError toHttpError(VolleyError error) {
        // The checks run in this order, so a wrapped server error keeps its reply and status.
        if (error.getCause() instanceof CPriritorHttpError) {
            return (CPriritorHttpError) error.getCause();
        }
        String message = error.getMessage();
        if (error instanceof TimeoutError) {
            return new CPriritorHttpError(IHttpError.ERROR_TYPE_TIMEOUT, -1, message);
        }
        if (error instanceof NoConnectionError) {
            return new CPriritorHttpError(IHttpError.ERROR_TYPE_NETWORK, -1, message);
        }
        if (error instanceof ParseError) {
            return new CPriritorHttpError(IHttpError.ERROR_TYPE_PARSE, -1,
                    error.getCause() == null ? message : error.getCause().getMessage());
        }
        // Any other error that has a reply, such as a 404, becomes ERROR_TYPE_HTTP with code 404;
        // with no reply the code is -1.
        if (error instanceof ServerError || error.networkResponse != null) {
            int code = error.networkResponse == null ? -1 : error.networkResponse.statusCode;
            return new CPriritorHttpError(IHttpError.ERROR_TYPE_HTTP, code, message);
        }
        return new CPriritorHttpError(IHttpError.ERROR_TYPE_NETWORK, -1, message);
    }

    /* ---------- IRequest: the values of the carried request ---------- */

    @Override
    public int getmId() {
        return mRequest.getmId();
    }

    @Override
    public Object getResponse() {
        return mRequest.getResponse();
    }

    public void setResponse(Object response) {
        mRequest.setResponse(response);
    }

    @Override
    public IHttpError getVolleyError() {
        return mRequest.getVolleyError();
    }

    @Override
    public void addKeyValueTag(String key, Object value) {
        mRequest.addKeyValueTag(key, value);
    }

    @Override
    public Object getKeyValueTag(String key) {
        return mRequest.getKeyValueTag(key);
    }
}
