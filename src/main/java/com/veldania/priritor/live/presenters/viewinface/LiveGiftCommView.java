package com.veldania.priritor.live.presenters.viewinface;

import com.veldania.priritor.live.model.GiftWithUerInfo;

/**
 * Gift display of a room screen.
 */
public interface LiveGiftCommView {

    void receiveGift(boolean isOther, GiftWithUerInfo giftInfo);
}
