/*
 * Two entry points that the presenters use to start loading.
 */
package com.priritor.platform.view.percenter;

public interface PercenterBasePresenter {

    void start();

    void start(int pullType);
}
