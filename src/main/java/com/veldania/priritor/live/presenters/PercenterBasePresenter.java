/*
 * Contract for presenters that start loading, optionally with a refresh type.
 */
package com.veldania.priritor.live.presenters;

public interface PercenterBasePresenter {

    void start();
    void start(int refresh_type);

}
