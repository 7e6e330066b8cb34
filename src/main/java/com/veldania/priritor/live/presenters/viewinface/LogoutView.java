package com.veldania.priritor.live.presenters.viewinface;

/**
 * Told when the live logout finished.
 */
public interface LogoutView {

    void logoutSucc();
}
