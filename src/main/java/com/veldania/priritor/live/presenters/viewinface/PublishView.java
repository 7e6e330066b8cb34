package com.veldania.priritor.live.presenters.viewinface;

/**
 * Publish screen; told when the live login needed before publishing succeeded.
 */
public interface PublishView {

    void loginSucc();
}
