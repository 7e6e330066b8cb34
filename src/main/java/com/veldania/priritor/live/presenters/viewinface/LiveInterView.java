package com.veldania.priritor.live.presenters.viewinface;

/**
 * Extra callbacks of a live screen that can show the host's shop.
 */
public interface LiveInterView {

    void showHostShopInfo(boolean show);
}
