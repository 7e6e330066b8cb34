/*
 * Listener that BaseRequst calls from callBack and callError, passing itself back to the receiver.
 */
package com.veldania.priritor.live.net;

public interface IRequst {

    public void onHttpResponse(final BaseRequst baseRequst);

    public void onHttpError(final BaseRequst baseRequst);
}
