/*
 * Receives each list request's parsed result or failure, keyed by request id.
 */
package com.veldania.priritor.i1898.interfaces;

public interface MainView {


    void getListDataSuccess(int requestId, Object list);

    void getListDataFail(int requestId);
}
