package com.veldania.priritor.net.volley;

/**
 * Callbacks of one request sent through {@link CMainHttp}. The request itself is handed back, so
 * its id ({@link IRequest#getmId()}), parsed result ({@link IRequest#getResponse()}) and error
 * ({@link IRequest#getVolleyError()}) can be read.
 */
public interface IVolleyResponse {

    void onHttpStart(IRequest request);

    void onHttpResponse(IRequest request);

    void onHttpError(IRequest request);
}
