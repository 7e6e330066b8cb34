/*
 * Callbacks through which a presenter reports to the red packet sending page: the feature switch
 * result or the failed request, the string handed back once a packet is sent, and the checked
 * payment info.
 */
package com.priritor.special.interfaceviews;

import com.priritor.special.models.RedPacketPayInfo;
import com.priritor.special.models.RedPacketTypeInfo;
import com.veldania.priritor.net.volley.IRequest;

/**
 * Red packet sending page, as driven by its presenter.
 */
public interface IRedPacketView {

    void getSwitchFeatureSuccess(RedPacketTypeInfo mRedPacketTypeInfo);

    void getSwitchFeatureFail(IRequest iResponse);

    void sendRedPacketSuccess(String opendId);

    void checkPaySuccess(RedPacketPayInfo mRedPacketPayInfo);
}
