package com.veldania.priritor.live.presenters.viewinface;

/**
 * Told how the live login ended.
 */
public interface LoginView {

    void loginSucc();

    void loginFail();
}
