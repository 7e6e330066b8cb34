/*
 * Callbacks for pay data requests keyed by an int type; success also hands back the IRequest, and
 * refreshData asks for a reload.
 */
package com.priritor.business.interfaceviews;

import com.veldania.priritor.net.volley.IRequest;

public interface BusinessJoinMemberView {

    public void getPayDataSuccess(int type, IRequest request);

    public void getPayDataFail(int type);

    public void refreshData();
}
